package com.telvolio.services;

import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.util.AppUtils;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private final String tag = MyFirebaseInstanceIDService.class.getSimpleName();
    private ApiCallbackAdapter updateListener = new ApiCallbackAdapter() {
        @Override
        public void onRegIdUpdated(UpdateRegIDResponse response) {
            AppUtils.logEvent("FCM","ID UPDATED");
        }

        @Override
        public void onFailure(String errorMsg) {
            AppUtils.logEvent("ERROR"," Updating FCM ID");
        }
    };

    /**
     * This only delegates to the base class. The new token is stored and passed to
     * CabApi.updateRegId from MyFirebaseMessagingService.onNewToken.
     */
    @Override
    public void onTokenRefresh() {//called when a new FCM_ID is generated or changed
        super.onTokenRefresh();
    }
}
