/*
 * Receives Firebase Cloud Messaging traffic for a logged-in user and dispatches data messages by
 * their event value: trip status, chat messages, admin notices and credit top-ups. Each branch
 * parses the data field with Gson and stores the result in AppPreferences. It then notifies the
 * app through the default EventBus, a broadcast or a system notification. Token refreshes are
 * saved and, for a logged-in user, sent to the server through CabApi.updateRegId, with
 * updateListener logging the outcome.
 */
package com.telvolio.services;

import android.content.Intent;

import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.NotificationData;
import com.telvolio.models.data.ReceivedMessage;
import com.telvolio.models.data.TopUpData;
import com.telvolio.models.data.User;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateRegIDResponse;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;
import com.telvolio.util.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/*
 *  Handle incoming message..
 *
 * */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String tag = "FCM Msg";
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Callbacks for updateRegId only log success or failure, and no retry is made.
     */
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

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        updateFcmToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppUtils.logEvent(tag + " From", "" + remoteMessage.getFrom());
        Gson gson = new Gson();
        // Messages arriving while logged out are dropped without any handling or log beyond the
        // sender line.
        if (AppPreferences.isLoggedIn()) {
            NotificationHelper notificationHelper = new NotificationHelper(this);
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                AppUtils.logEvent(tag,remoteMessage.getData().toString());
                // A message without an event key matches no case and is ignored.
                switch (String.valueOf(remoteMessage.getData().get("event"))) {
                    case "1":
                        // received message regarding Call Status..
                        TripStatusResponse tripStatusResponse = gson.fromJson(remoteMessage.getData().get("data"), TripStatusResponse.class);
                        if (tripStatusResponse != null) {
                            AppPreferences.setTripStatus(tripStatusResponse);
                            // Trip status is always posted on the EventBus. A notification is
                            // added only when neither the call screen nor the feedback screen is
                            // in the foreground.
                            if(AppPreferences.isCallForeground() || AppPreferences.isFeedbackForeground()){
                                eventBus.post(tripStatusResponse);
                            } else {

                                eventBus.post(tripStatusResponse);
                                notificationHelper.showTripNotification(this,tripStatusResponse);
                            }
                        }
                        break;
                    case "2" :
                        ReceivedMessage receivedMsg = gson.fromJson(remoteMessage.getData().get("data"),ReceivedMessage.class);
                        try {
                            // A message whose id equals the last stored id is skipped, so a
                            // redelivered message is not shown or broadcast twice. Any exception
                            // while parsing or comparing is printed, and the stored id is then
                            // left unchanged.
                            if (!AppPreferences.getLastMessageId().equalsIgnoreCase(receivedMsg.getData().getMessageId())) {
                                if (!AppPreferences.isChatForeground()) {
                                    // show Notification
                                    NotificationHelper.showChatNotification(this, receivedMsg);
                                }
                                Intent intent = new Intent("BROADCAST_MESSAGE_RECEIVE");
                                intent.putExtra("action", "BROADCAST_MESSAGE_RECEIVE");
                                intent.putExtra("msg", receivedMsg);
                                // The broadcast is sent whether or not a notification was shown.
                                sendBroadcast(intent);
                                // The id is stored only after the broadcast, so a failure before
                                // this line lets a later copy of the same message through.
                                AppPreferences.setLastMessageId(receivedMsg.getData().getMessageId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "3":
                        if(AppPreferences.isLoggedIn()) {
                            NotificationData notificationData = gson.fromJson(remoteMessage.getData().get("data"),NotificationData.class);
                            AppPreferences.setAdminMessage(notificationData);
                            notificationHelper.showNotification(this,notificationData);
                            // The string event checkNotification follows the stored admin message,
                            // so subscribers can read it from AppPreferences.
                            eventBus.post("checkNotification");
                        }
                        break;
                    case "4" :
                        if(AppPreferences.isLoggedIn()) {
                            TopUpData topUpData = gson.fromJson(remoteMessage.getData().get("data"),TopUpData.class);
                            User user = AppPreferences.getUser();
                            // A top-up applies only when its _id matches the stored user's id,
                            // compared case-insensitively. Others are ignored.
                            if(user.get_id().equalsIgnoreCase(topUpData.get_id())) {
                                // The credit becomes the top-up total only when StringUtils.isNotEmpty accepts the
                                // total. Otherwise the current credit is kept.
                                user.setCredit(org.apache.commons.lang.StringUtils.isNotEmpty(topUpData.getTotal()) ? topUpData.getTotal() : user.getCredit());
                                AppPreferences.saveUser(user);
                                // The top-up message is wrapped as an admin notification titled
                                // Notification, then stored and shown the same way as event 3.
                                NotificationData notificationData = new NotificationData();
                                notificationData.setTitle("Notification");
                                notificationData.setMessage(topUpData.getMessage());
                                AppPreferences.setAdminMessage(notificationData);
                                notificationHelper.showNotification(this,notificationData);
                                eventBus.post("checkNotification");
                            }
                        }
                        break;
                }
            } else {
                AppUtils.logEvent("FCM Data", "Empty notification receive...");
            }
        }
    }

    private void updateFcmToken(String token){
        // The token is saved locally even when logged out. The server update needs both a stored
        // user and a logged-in state.
        AppPreferences.setGcmId(token);
        User user = AppPreferences.getUser();
        if (user != null && AppPreferences.isLoggedIn()) {
            new CabApi().updateRegId(MyFirebaseMessagingService.this,updateListener,user.get_id(),token,user.getToken_id());
        }
    }
}
