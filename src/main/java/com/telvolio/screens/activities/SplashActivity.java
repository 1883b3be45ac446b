/*
 * Launch screen that plays a zoom-out animation while it prepares app state, then sends the user
 * to home or login. onCreate fetches settings if none are cached, restarts the location service,
 * resets the navigation flags, refreshes places, sets the locale and starts the animation. When
 * the animation ends with network available, it either asks for an FCM token and plays the
 * animation again, or, once a token is stored, sets tokenChecked. The permission event sets
 * permissionsGranted, and proceedIfReady navigates only when both flags are true. A failed
 * settings fetch routes the user straight away, and no network at animation end just finishes the
 * activity.
 */
package com.telvolio.screens.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.screens.helpers.ActivityNavigator;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class SplashActivity extends BaseActivity implements Animation.AnimationListener {

    private SplashActivity activity;
    private ActivityNavigator navigator;
    private Animation zoomOutAnimation;
    private CabApi settingsService;
    /**
     * Both this flag and tokenChecked must be true before proceedIfReady navigates; they may be
     * set in either order.
     */
    private boolean permissionsGranted;
    private boolean tokenChecked;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    /**
     * Only the unauthorized and failure outcomes are handled. Each is posted with runOnUiThread,
     * so logout and navigation run on the main thread whatever thread the callback comes from.
     */
    private ApiCallback settingsCallback = new ApiCallbackAdapter() {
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
        public void onFailure(String error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (AppPreferences.isLoggedIn()) {

                        goToHome();

                    } else {

                        navigator.openLogin(activity);
                        activity.finish();
                    }
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        ButterKnife.bind(activity);

        settingsService = new CabApi();

        AppUtils.hideSystemUi(activity);

        // Settings are fetched only when none are cached, so a later launch with cached settings
        // skips the network call.
        if (AppPreferences.getSettings().getSettings() == null) {


            settingsService.fetchSettings(activity, settingsCallback);

        }

        if (AppUtils.needsPlacesRefresh()) {
        }

        zoomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        // The activity itself gets the start, end and repeat callbacks.
        zoomOutAnimation.setAnimationListener(activity);
        rlMain.startAnimation(zoomOutAnimation);


        navigator = ActivityNavigator.getInstance();
        navigator.restartLocationService(activity);


        AppPreferences.setFromPromoActivity(false);

        // The API-key requirement is cleared only when it is set and the stored location has
        // expired.
        if (AppPreferences.isApiKeyRequired() && AppUtils.isLocationExpired()) {
            AppPreferences.setApiKeyRequired(false);
        }
        AppPreferences.setFromSplash(true);

        AppUtils.refreshPlaces(activity);

        AppUtils.setLocale(activity, AppPreferences.getLatestLanguage());


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                }
            }
            default:
                break;
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

        // When the network is up, the stored FCM ID is logged each time the animation starts,
        // including on replays.
        if (AppUtils.isNetworkAvailable(activity, true)) {
            AppUtils.logEvent("FCM ID", AppPreferences.getGcmId());
        }
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        if (AppUtils.isNetworkAvailable(activity, true)) {
            AppUtils.showSystemUi(activity);
            if (org.apache.commons.lang.StringUtils.isEmpty(AppPreferences.getGcmId())) {

                // The token arrives asynchronously and is only saved to preferences; a later
                // animation end sees it stored and takes the else branch.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult result) {

                                saveFcmToken(result);
                            }

                            public void saveFcmToken(InstanceIdResult instanceIdResult) {
                                AppPreferences.setGcmId(instanceIdResult.getToken());
                            }
                        });
                // replay the animation until a token is stored
                rlMain.startAnimation(zoomOutAnimation);
            } else {

                // A token is already stored, so this half of the gate is done.
                tokenChecked = true;
                proceedIfReady();
            }


        } else {

            // Without network, the activity closes without going anywhere.
            activity.finish();
        }
    }

    /**
     * Called when each flag is set, so whichever of the two arrives second does the navigation.
     * For example, if the token is already stored, nothing happens until ON_PERMISSIONS_GRANTED
     * arrives.
     */
    private void proceedIfReady() {

        if (permissionsGranted && tokenChecked) {
            if (AppPreferences.isLoggedIn()) {
                goToHome();
            } else {
                navigator.openLogin(activity);
                activity.finish();
            }
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Finishing the activity removes the splash screen from the back stack.
     */
    private void goToHome() {
        navigator.openMainForBooking(activity, true);
        activity.finish();
    }

    @Override
    public void onEvent(String event) {
        super.onEvent(event);
        // The event name is compared without regard to case.
        if (event.equalsIgnoreCase("ON_PERMISSIONS_GRANTED")) {
            permissionsGranted = true;
            proceedIfReady();
        }
    }
}
