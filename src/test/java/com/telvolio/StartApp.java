package com.telvolio;

import android.app.Activity;
import android.content.Intent;

import com.telvolio.screens.activities.SplashActivity;
import com.telvolio.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B test -Dtest=StartApp` (add -Dstart.signIn=true to sign in first). Starts the stand-in backend,
 * launches the launcher activity, lets the splash and the services it starts run, prints the screen reached with its
 * texts and saves a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppDriver.backend();
        Activity screen = launchFromStart();
        report(screen, "start");
        if (Boolean.getBoolean("start.signIn")) {
            server.seedUser("14155550100", "123456", "Sam", "Rider");
            report(AppDriver.signIn(screen, "4155550100", "123456"), "signed-in");
            report(launchFromStart(), "start-signed-in");
        }
    }

    static Activity launchFromStart() throws Exception {
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return AppDriver.follow(30000);
    }

    private static void report(Activity screen, String name) throws Exception {
        AppDriver.runServices();
        AppDriver.run(1500);
        System.out.println("=== Screen reached: " + screen.getClass().getSimpleName());
        System.out.println(AppDriver.texts(screen));
        System.out.println("=== Saved " + AppDriver.screenshot(screen, name));
    }
}
