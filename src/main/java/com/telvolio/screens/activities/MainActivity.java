/*
 * Runs the main screen. It builds a navigation drawer of tinted icons, shows one fragment in
 * containerView, and on first creation starts a running-trip check and a card fetch that both
 * report to paymentCallback. A trip-status result saves the trip and opens either the feedback or
 * the booking screen, then finishes this activity; when the socket is not connected it waits for
 * the socket service's timer callback first. Between onResume and onPause a receiver reacts to
 * connectivity and location broadcasts, and the location service runs. currentFragment is saved
 * under "CurrentFragment" in onSaveInstanceState and read back under the same key in onCreate.
 */
package com.telvolio.screens.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.PlacesResult;
import com.telvolio.models.response.GetCardResponse;
import com.telvolio.models.response.GetPromoResponse;
import com.telvolio.models.response.SetPaymentMethodResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.screens.fragments.HomeFragmentNew;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.adapters.DrawerAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager;
import com.telvolio.socket.SocketManager;
import com.telvolio.socket.SocketService;
import com.telvolio.util.AppUtils;
import com.telvolio.util.ConnectivityReceiver;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    public String[] navDrawerItems;
    public DrawerAdapter drawerAdapter;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Eleven drawable IDs that tintDrawables colours in this order; the result goes to
     * DrawerAdapter together with navDrawerItems.
     */
    public int[] menuIcons = {R.drawable.menu_icon_booknow, R.drawable.menu_icon_payment, R.drawable.menu_icon_history,
            R.drawable.menu_icon_support, R.drawable.add_member, R.drawable.menu_icon_refcode, R.drawable.vector_smart_object,
            R.drawable.png_email_sent_icon, R.drawable.credit_card, R.drawable.shape_circle, R.drawable.places_location_pin};
    /**
     * When false, the back key does not leave the activity but calls drawerAdapter.openHome(); the
     * drawer is still closed first if it is open.
     */
    public boolean backNavigationEnabled = true;
    @BindView(R.id.toolbarLine)
    View toolbarLine;
    private MainActivity activity;
    private CabApi tripApi;
    private ActivityNavigator navigator;
    private ProgressDialog progressDialog;
    /**
     * The fragment that showCurrentFragment puts in containerView and onSaveInstanceState stores;
     * setCurrentFragment only changes this field.
     */
    private Fragment currentFragment;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Set from the launching intent in checkPendingTrip; when false, onTripStatusLoaded ignores
     * the response and stays on this screen.
     */
    private boolean navigateToBooking = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before anything else uses it, because the callbacks and the receiver reach the
        // activity through this field.
        activity = this;
        ButterKnife.bind(activity);
        tripApi = new CabApi();
        // The dialog cannot be cancelled by the user; only connectivityReceiver shows and
        // dismisses it, and onDestroy dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.internet_error));
        navigator = ActivityNavigator.getInstance();
        //setup nav drawer
        initViews();
        recyclerView = findViewById(R.id.recyclerView);
        drawerLayout = findViewById(R.id.drawerMainActivity);
        navDrawerItems = getResources().getStringArray(R.array.navDrawerItems);
        Drawable[] drawables = tintDrawables(menuIcons);
        drawerAdapter = new DrawerAdapter(navDrawerItems, drawables, activity);
        recyclerView.setAdapter(drawerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupDrawerToggle();
        // A fresh launch shows a new HomeFragmentNew. A re-creation shows the fragment saved under
        // "CurrentFragment" and re-enables back navigation only if that fragment is a
        // HomeFragmentNew.
        if (savedInstanceState == null) {
            currentFragment = new HomeFragmentNew();
            showCurrentFragment();
            setBackNavigationEnabled(true);
        } else {
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "CurrentFragment");
            showCurrentFragment();
            if (currentFragment instanceof HomeFragmentNew) {
                setBackNavigationEnabled(true);
            }
        }
        // Places are refreshed only when nothing is saved yet, so a later launch with saved places
        // skips the request.
        if (StringUtils.isEmpty(AppPreferences.getSavedPlaces())) {
            AppUtils.refreshPlaces(activity);
        }
        // Both requests share paymentCallback, so their results and failures all arrive in the
        // same adapter.
        checkPendingTrip();
        fetchCard();
    }

    /**
     * Loads each icon and gives it a SRC_IN filter in the backgrounColor colour, so every icon
     * keeps its own shape but takes that single colour. The returned array has the same length and
     * order as menuIcons.
     */
    private Drawable[] tintDrawables(int[] menuIcons) {
        int length = menuIcons.length;
        Drawable[] drawables = new Drawable[length];
        for (int i = 0; i < length; i++) {
            Drawable icon = activity.getResources().getDrawable(menuIcons[i]);
            icon.setColorFilter(new PorterDuffColorFilter(this.activity.getResources().getColor(R.color.backgrounColor), PorterDuff.Mode.SRC_IN));
            drawables[i] = icon;
        }
        return drawables;
    }

    /**
     * A trip fetch needs three conditions: the network is up, preferences say a pending call is
     * required, and the intent extra CALL_PENDING_API is true. A missing
     * NAVIGATE_TO_BOOKING_SCREEN extra counts as true, so an intent with only
     * CALL_PENDING_API=true still allows navigation; a null intent sets navigateToBooking to
     * false.
     */
    private void checkPendingTrip() {
        boolean isPendingCall = getIntent() != null && getIntent().getBooleanExtra("CALL_PENDING_API", false);
        navigateToBooking = getIntent() != null && getIntent().getBooleanExtra("NAVIGATE_TO_BOOKING_SCREEN", true);
        if (AppUtils.isNetworkAvailable(activity, true) && AppPreferences.isPendingApiCallRequired() && isPendingCall) {
            AppUtils.logEvent("checkPendingTrip", "called");
            tripApi.fetchPassengerRunningTrip(paymentCallback, activity);
        }
    }

    /**
     * Cards are fetched only while no payment method is stored. onCardLoaded stores one, so later
     * launches skip this request.
     */
    private void fetchCard() {
        if (StringUtils.isEmpty(AppPreferences.getPaymentMethod())) {
            new CabApi().fetchCards(activity, paymentCallback);
        }
    }

    /**
     * replace removes whatever containerView holds before adding currentFragment. commit is
     * asynchronous, so the fragment is not attached when this method returns.
     */
    private void showCurrentFragment() {
        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, currentFragment, null);
        transaction.commit();
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    void initViews() {
        initToolbar();
        setActivity(this);
    }

    void setupDrawerToggle() {
        // Both description strings are app_name. Whenever the toggle's onDrawerClosed callback fires, the
        // drawer list is refreshed, the layout redrawn and the keyboard hidden.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerAdapter.notifyDataSetChanged();
                drawerLayout.invalidate();
                AppUtils.hideKeyboard(activity);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * The checks run in order: an open drawer is closed first, then the back flag decides between
     * normal back handling and returning to the home entry.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (backNavigationEnabled) {
            super.onBackPressed();
        } else {
            drawerAdapter.openHome();
        }
    }

    /**
     * A status of "feedback" or "finished", compared without case, leads to the feedback screen;
     * any other status leads to booking. Both branches store the response first, and each one
     * finishes this activity.
     */
    private void navigateAfterTrip(TripStatusResponse response) {
        if (response.getData().getStatus().equalsIgnoreCase("feedback") || response.getData().getStatus().equalsIgnoreCase("finished")) {
            AppPreferences.setTripStatus(response);
            navigator.openFeedback(activity);
            activity.finish();
        } else {
            AppPreferences.setTripStatus(response);
            navigator.openBooking(activity);
            activity.finish();
        }
    }

    public void setBackNavigationEnabled(boolean backNavigationEnabled) {
        this.backNavigationEnabled = backNavigationEnabled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onCreate passes to getFragment, or the restored fragment
        // comes back null.
        getSupportFragmentManager().putFragment(outState, "CurrentFragment", currentFragment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The receiver and the location service start here and are stopped in onPause, so they are
     * active only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.location.GPS_ENABLED_CHANGE");
        filter.addAction("android.location.PROVIDERS_CHANGED");
        registerReceiver(connectivityReceiver, filter);
        navigator.startLocationService(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 9090 the GPS dialog is shown again while location is still off; otherwise
        // the location service is restarted.
        if (requestCode == 9090) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!AppUtils.isLocationEnabled(activity)) {
                DialogManager.INSTANCE.showGpsDialog(activity);
            } else {
                ActivityNavigator.getInstance().restartLocationService(activity);
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                PlacesResult placesResult = data.getParcelableExtra("places_result");
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                if (fragment instanceof HomeFragmentNew) {
                    ((HomeFragmentNew) fragment).onPlaceSelected(placesResult);
                }
            }
        } else if (requestCode == 142 && resultCode == RESULT_OK) {
            ActivityNavigator.getInstance().restartApp(activity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        unregisterReceiver(connectivityReceiver);
        navigator.stopLocationService(activity);
    }

    /**
     * Shows the promo response's message as a toast on the UI thread, and does nothing once
     * activity is null.
     */
    private ApiCallback promoCallback = new ApiCallbackAdapter() {
        @Override
        public void onPromoLoaded(final GetPromoResponse response) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(activity, response.getMessage());
                    }
                });
            }
        }
    };
    /**
     * Receives both the running-trip result and the card result. onCardLoaded runs on the calling
     * thread, while trip status, unauthorized and failure are posted to the UI thread.
     */
    private ApiCallbackAdapter paymentCallback = new ApiCallbackAdapter() {
        @Override
        public void onPaymentMethodSet(SetPaymentMethodResponse response) {
        }

        @Override
        public void onCardLoaded(GetCardResponse response) {
            super.onCardLoaded(response);
            AppPreferences.setPaymentMethod(response.getPaymentMethod());
        }

        @Override
        public void onTripStatusLoaded(final TripStatusResponse response) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A response with no data, or navigateToBooking false, leaves the user on this
                    // screen.
                    if (response.getData() != null && navigateToBooking) {
                        if (!SocketManager.getInstance().isConnected()) {
                            // With the socket down, navigation waits until the socket service
                            // calls onTimerFinished; the string it passes is ignored.
                            SocketService.getInstance().bind(new TimerCallback() {
                                @Override
                                public void onTimerFinished(String s) {
                                    navigateAfterTrip(response);
                                }
                            });

                        } else {
                            navigateAfterTrip(response);

                        }
                    }
                }
            });
        }

        @Override
        public void onUnauthorized() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logout(activity);
                }
            });
        }

        @Override
        public void onRegIdUpdated(UpdateRegIDResponse response) {
        }

        @Override
        public void onFailure(final String error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logEvent("onError", error);
                }
            });
        }
    };
    /**
     * Network broadcasts show or dismiss the blocking dialog, then post CONNECTIVITY_CONNECTED to
     * eventBus whether or not the network is up. GPS and provider broadcasts show or dismiss the
     * location dialog.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the two location actions is treated as a connectivity change.
            // Both comparisons ignore case.
            if (!intent.getAction().equalsIgnoreCase("android.location.GPS_ENABLED_CHANGE") && !intent.getAction().equalsIgnoreCase("android.location.PROVIDERS_CHANGED")) {
                if (AppUtils.isNetworkAvailable(context, false)) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.show();
                }
                MainActivity.this.eventBus.post("CONNECTIVITY_CONNECTED");
            } else if (!AppUtils.isLocationEnabled(MainActivity.this.activity)) {
                DialogManager.INSTANCE.showGpsDialog(MainActivity.this.activity);
            } else {
                DialogManager.INSTANCE.dismissGpsDialog();
            }
        }
    };

    public void showToolbarLine() {
        this.toolbarLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        if (fragment instanceof HomeFragmentNew) {
            ((HomeFragmentNew) fragment).onConnectivityEvent(event);
        }
    }
}
