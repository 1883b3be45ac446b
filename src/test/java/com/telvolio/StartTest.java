package com.telvolio;

import android.app.Activity;

import com.telvolio.screens.activities.LoginActivity;
import com.telvolio.screens.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A1: a new install starts at the login screen; a signed-in user starts at the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallReachesLoginAndSignedInUserReachesMain() throws Exception {
        AppDriver.backend().seedUser("14155550111", "654321", "Ana", "Lee");
        Activity login = StartApp.launchFromStart();
        assertTrue(login instanceof LoginActivity);

        assertTrue(AppDriver.signIn(login, "4155550111", "654321") instanceof MainActivity);

        assertTrue(StartApp.launchFromStart() instanceof MainActivity);
    }
}
