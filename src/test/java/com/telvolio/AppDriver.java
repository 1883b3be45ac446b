package com.telvolio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telvolio.screens.activities.MainActivity;
import com.telvolio.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in backend, as a user would: launch, wait, follow screens. */
public final class AppDriver {
    public static StandInServer server;

    private AppDriver() {
    }

    /** Starts the stand-in backend once and points the app's hosts at it; readies a fresh app for this test. */
    public static StandInServer backend() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start();
        }
        // Each Robolectric sandbox holds its own server; the hosts point at this one.
        String base = server.getBaseUrl();
        System.setProperty("telvolio.api", base);
        System.setProperty("telvolio.maps", base + "/");
        System.setProperty("telvolio.socket", base);
        System.setProperty("telvolio.gateway", base);
        System.setProperty("telvolio.location", StandInServer.CITY_LAT + "," + StandInServer.CITY_LNG);
        if (Boolean.getBoolean("telvolio.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        // One process holds one Application; each Robolectric test makes a new one in the same JVM.
        setStatic(PassengerApp.class, "instance", app);
        setStatic(EventBus.class, "defaultInstance", null);
        // ButterKnife re-enables clicks on the next main-looper turn; a test that ended before it would block the next.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        current = null;
        // A new process starts with no socket, no shared listeners and no dialogs open.
        Field socket = com.telvolio.socket.SocketManager.class.getDeclaredField("socket");
        socket.setAccessible(true);
        if (socket.get(null) != null) {
            com.telvolio.socket.SocketManager.getInstance().disconnect();
        }
        setStatic(com.telvolio.socket.SocketService.class, "instance", null);
        setStatic(com.telvolio.api2.ApiClient.class, "listener", null);
        for (Object manager : new Object[]{com.telvolio.screens.helpers.dialogs.DialogManager.INSTANCE,
                com.telvolio.screens.helpers.dialogs.DialogManager2.INSTANCE}) {
            for (Field field : manager.getClass().getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(manager, null);
                }
            }
        }
        // Android creates the manifest's content providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.telvolio.com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static ActivityController<? extends Activity> current;
    private static ActivityController<? extends Activity> below;
    private static boolean forResult;

    /** Opens a screen; the one below is paused and stopped first, and destroyed if it finished, as Android does. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (current != null && !current.get().isDestroyed()) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller;
        return controller.get();
    }

    /** Lets the main looper and the clock run for the given time, giving network threads room to answer. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public static <T> T waitFor(Callable<T> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    /** Clicks a view and opens the screen it starts; {@link #back} returns to the screen below. */
    public static Activity open(View view) throws Exception {
        below = current;
        view.performClick();
        Activity top = follow(15000);
        forResult = shadowOf(below.get()).getNextStartedActivityForResult() != null;
        return top;
    }

    /** The finished top screen hands its result to the one below, which comes back to the front. */
    public static Activity back(Activity top) throws Exception {
        waitFor(top::isFinishing, 15000);
        ActivityController<? extends Activity> finished = current;
        finished.pause();
        if (forResult) {
            shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        below.restart().resume();
        finished.stop().destroy();
        current = below;
        return below.get();
    }

    /** The device is turned: the top screen is destroyed and made anew, as Android does; returns the new one. */
    public static Activity turn() {
        current = current.recreate();
        return current.get();
    }

    /**
     * Waits for the app to start another screen and opens it, as Android would. A request for a permission that a test
     * denied is the system's, not a screen, and is passed over.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(long timeoutMillis) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent next = waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()) ? null : i;
        }, timeoutMillis);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Types the number and pin on the login screen, taps Log In and opens the screen that follows. */
    public static Activity signIn(Activity login, String number, String pin) throws Exception {
        ((EditText) login.findViewById(R.id.phoneNumberEt)).setText(number);
        ((EditText) login.findViewById(R.id.pinCodeTv)).setText(pin);
        login.findViewById(R.id.loginBtn).performClick();
        return follow(30000);
    }

    /** Runs the services the app started since the last call, as Android would; returns them. */
    public static List<ServiceController<? extends Service>> runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ServiceController<? extends Service>> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            started.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
        }
        return started;
    }

    /** A finger put on the view's middle, dragged by (dx, dy) pixels and lifted. */
    public static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The text a view of the screen shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text a view of the dialog shows. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Puts the text in a field of the screen, as typing does. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap; the looper then runs, as between a user's taps (butterknife re-enables clicks there). */
    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing dialog that holds this view; returns the dialog. */
    public static Dialog dialogWith(int id) throws Exception {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
        }, 20000);
    }

    /**
     * Taps a row of the main screen's drawer (a negative row counts from the end) and lets the app run a moment. A row
     * that opens another screen is opened by a following {@link #follow}.
     */
    public static void drawer(MainActivity main, int row) throws Exception {
        RecyclerView list = main.recyclerView;
        int position = row < 0 ? list.getAdapter().getItemCount() + row : row;
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(200);
    }

    /** Reads a field that the object's class, or a class above it, declares. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name + " in " + owner.getClass());
    }

    /** The texts a user sees on the screen. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the screen under target/screens/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
