/*
 * Runs request/response calls over the shared socket: each request emits on an event name and
 * waits for the reply on the same name with a one-shot ServerResponseListener. That listener
 * parses the reply with Gson into the given class and reports to a NetworkCallback. When the
 * socket is disconnected, emitRequest connects, sends an "update-socket" payload identifying the
 * passenger, waits for its reply and then sends the request. emitRequestDirect skips that
 * handshake. bind runs the same handshake through connectListener and reports it to a
 * TimerCallback and as "ON_SOCKET_CONNECTED". Server-pushed events are handled by long-lived
 * receivers. Because SocketManager.on ignores events that already have a handler, each event keeps
 * the first receiver until it is removed.
 */
package com.telvolio.socket;

import android.content.Intent;

import com.telvolio.PassengerApp;
import com.telvolio.R;
import com.telvolio.util.AppUtils;
import com.telvolio.util.NotificationHelper;
import com.telvolio.models.data.ReceivedMessage;
import com.telvolio.models.data.SendMessageResponse;
import com.telvolio.models.data.User;
import com.telvolio.models.response.CallResponse;
import com.telvolio.models.response.CancelTripResponse;
import com.telvolio.models.response.CommonResponse;
import com.telvolio.models.response.ConversationChatResponse;
import com.telvolio.models.response.DriverRemovedResponse;
import com.telvolio.models.response.FeedBackResponse;
import com.telvolio.models.response.GetConversationIdResponse;
import com.telvolio.models.response.NearByDriversResponse;
import com.telvolio.models.response.NextCallResponse;
import com.telvolio.models.response.RejectCallResponse;
import com.telvolio.models.response.TrackingResponse;
import com.telvolio.models.response.TripStatusResponse;
import com.telvolio.models.response.UpdateDropOffResponse;
import com.telvolio.models.response.UpdateSocketId;
import com.telvolio.models.response.VehicleListResponse;
import com.telvolio.network.NetworkCallback;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.TimerCallback;
import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketService {

    /**
     * Created eagerly, so the null check in getInstance only matters if the field is ever cleared.
     */
    private static SocketService instance = new SocketService();

    /**
     * Held so unsubscribeChat can remove the exact instance that subscribeChat created.
     */
    private ChatMessageReceiver chatReceiver;

    /**
     * Set by bind and cleared by unbind; null-checked before each use.
     */
    private TimerCallback statusListener;

    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            // Removes itself on the first connect, so one registration performs the handshake only
            // once.
            SocketManager.getInstance().off("connect", this);

            // The reply handler is registered before the emit below, so a fast reply is not
            // missed. If another "update-socket" handler is already attached, on() skips this one.
            SocketManager.getInstance().on("update-socket", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (args != null)
                        AppUtils.logEvent("Response at update-socket", args[0].toString());

                    SocketManager.getInstance().off("update-socket", this);

                    if (statusListener != null) {
                        statusListener.onTimerFinished("Socket ID updated.");
                    }

                    EventBus.getDefault().post("ON_SOCKET_CONNECTED");
                }
            });

            // The emit fails silently if the socket dropped again, because the result is not
            // checked.
            SocketManager.getInstance().emit("update-socket", buildUpdateSocketPayload());

        }
    };

    public static SocketService getInstance() {
        if (instance == null) {
            instance = new SocketService();
        }
        return instance;
    }

    private SocketService() {

    }

    /**
     * Clears the status callback but still registers connectListener, so the handshake runs and
     * "ON_SOCKET_CONNECTED" is posted without calling a TimerCallback.
     */
    public void unbind() {
        try {
            statusListener = null;
            SocketManager.getInstance().registerConnectListener(connectListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void bind(TimerCallback listener) {
        try {
            statusListener = listener;
            SocketManager.getInstance().registerConnectListener(connectListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each request method pairs a server event name with the Gson type that its reply on the same
     * event is parsed into.
     */
    public void getNearDrivers(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("get-near-drivers", NearByDriversResponse.class, listener), jsonObject);
    }

    public void getVehicleList(NetworkCallback listener, JSONObject jsonObject) {
        // Uses emitRequestDirect, so a reconnect sends this request without the update-socket
        // handshake first.
        emitRequestDirect(new ServerResponseListener("region-services-list", VehicleListResponse.class, listener), jsonObject);
    }

    public void callDriver(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("call-driver-2", CallResponse.class, listener), jsonObject);
    }

    public void sendFeedback(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("trip-passengerFeedback", FeedBackResponse.class, listener), jsonObject);
    }

    public void cancelTrip(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("trip-passengerCancelTrip", CancelTripResponse.class, listener), jsonObject);
    }

    public void updateDropOff(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("trip-endaddress", UpdateDropOffResponse.class, listener), jsonObject);
    }

    public void nextCall(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("next-call-2", NextCallResponse.class, listener), jsonObject);
    }

    public void getConversationInfo(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("get-conversation-info", ConversationChatResponse.class, listener), jsonObject);
    }

    public void getMyConversation(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("get-my-conversation", GetConversationIdResponse.class, listener), jsonObject);
    }

    public void sendMessage(NetworkCallback listener, JSONObject jsonObject) {
        emitRequest(new ServerResponseListener("send-message", SendMessageResponse.class, listener), jsonObject);
    }


    /**
     * One-shot reply handler. After a reply of a CommonResponse type, or a parse failure, it
     * removes itself, so the next request on the same event can attach its own listener.
     */
    private class ServerResponseListener implements Emitter.Listener {

        private NetworkCallback callback;

        private String eventName;

        private Class<?> responseType;

        ServerResponseListener(String eventName, Class<?> responseType, NetworkCallback callback) {
            setResponseType(responseType);
            this.callback = callback;
            this.eventName = eventName;
        }

        @Override
        public void call(Object... args) {
            // Assumes at least one argument; an empty reply array throws outside the try block.
            String data = args[0].toString();
            AppUtils.logEvent("Server Response " + this.eventName, data);

            Gson gson = new Gson();
            try {
                Object parsed = gson.fromJson(data, responseType);
                // Replies that are not CommonResponse subclasses, or that are UpdateSocketId, are
                // parsed and then ignored. Their listener stays attached.
                if (parsed instanceof CommonResponse && !(parsed instanceof UpdateSocketId)) {
                    CommonResponse response = ((CommonResponse) parsed);
                    // A failed VehicleListResponse still goes to onResponse, so callers must check
                    // its success flag themselves.
                    if (!response.isSuccess() && !(parsed instanceof VehicleListResponse)) {
                        int errorCode = response.getCode();
                        // Failure codes are remapped per type. NearByDriversResponse keeps 401 and
                        // 800 and turns anything else into 777, for example 500 becomes 777.
                        // CallResponse keeps 401, otherwise 778. NextCallResponse keeps 401,
                        // otherwise 776. Other types keep the server code.
                        if (parsed instanceof NearByDriversResponse) {
                            if (response.getCode() == 401 || response.getCode() == 800) {
                                errorCode = response.getCode();
                            } else {
                                errorCode = 777;
                            }
                        } else if (parsed instanceof CallResponse) {
                            if (response.getCode() != 401) {
                                errorCode = 778;
                            } else {
                                errorCode = response.getCode();
                            }
                        } else if (parsed instanceof NextCallResponse) {
                            if (response.getCode() != 401) {
                                errorCode = 776;
                            } else {
                                errorCode = response.getCode();
                            }
                        }
                        this.callback.onApiError(errorCode, response.getMessage());
                    } else {
                        this.callback.onResponse(parsed);
                    }

                    // Removal after the callback frees the event for the next request, since on()
                    // would otherwise skip its listener.
                    SocketManager.getInstance().off(eventName, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse and callback failures report code 0 with the generic
                // unable_to_process_request text.
                this.callback.onApiError(0, PassengerApp.getAppContext().getString(R.string.unable_to_process_request));
                SocketManager.getInstance().off(eventName, this);
            }
        }

        public void setResponseType(Class<?> responseType) {
            this.responseType = responseType;
        }

    }

    /**
     * The reply listener is attached before emitting so the reply cannot arrive first. In the
     * connected path the request is logged only after a successful emit.
     */
    private void emitRequest(ServerResponseListener listener, JSONObject jsonObject) {
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().on(listener.eventName, listener);
            if (!SocketManager.getInstance().emit(listener.eventName, jsonObject)) {
                // Not connected: connect, refresh the socket id, then send the request
                SocketManager.getInstance().registerConnectListener(new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        SocketManager.getInstance().off("connect", this);

                        SocketManager.getInstance().on("update-socket", new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                                if (args != null)
                                    AppUtils.logEvent("Response at update-socket", args[0].toString());

                                SocketManager.getInstance().off("update-socket", this);

                                // This emit's result is unchecked, so a send made while the socket
                                // is disconnected again is dropped.
                                SocketManager.getInstance().emit(listener.eventName, jsonObject);
                                AppUtils.logEvent("Request at : " + listener.eventName, jsonObject.toString());
                            }
                        });
                        SocketManager.getInstance().emit("update-socket", buildUpdateSocketPayload());
                    }
                });
            } else {
                AppUtils.logEvent("Request at : " + listener.eventName, jsonObject.toString());
            }
        }
    }

    /**
     * Logs before emitting, so the request appears in the log even when it is deferred until
     * connect.
     */
    private void emitRequestDirect(ServerResponseListener listener, JSONObject jsonObject) {
        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().on(listener.eventName, listener);
            AppUtils.logEvent("Request at : " + listener.eventName, jsonObject.toString());
            if (!SocketManager.getInstance().emit(listener.eventName, jsonObject)) {
                SocketManager.getInstance().registerConnectListener(new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        SocketManager.getInstance().off("connect", this);
                        SocketManager.getInstance().emit(listener.eventName, jsonObject);
                    }
                });
            }
        }
    }

    /**
     * Identifies the passenger for "update-socket": uType is "p", and lat and lng are sent as
     * strings through "" concatenation. A JSONException is printed and the partly filled object is
     * still returned.
     */
    private JSONObject buildUpdateSocketPayload() {
        User user = AppPreferences.getUser();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", user.get_id());
            jsonObject.put("token_id", user.getToken_id());
            jsonObject.put("uType", "p");
            jsonObject.put("lat", "" + AppPreferences.getLatitude());
            jsonObject.put("lng", "" + AppPreferences.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void subscribeTripNotifications(NetworkCallback listener) {
        try {
            // Existing handlers are removed first because on() would skip adding while any exist,
            // so the new callback replaces the old one.
            SocketManager.getInstance().removeListeners("trip-notification");
            SocketManager.getInstance().removeListeners("track-notification");
            SocketManager.getInstance().on("trip-notification", new TripStatusReceiver(listener));
            SocketManager.getInstance().on("track-notification", new TrackingReceiver(listener));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void subscribeDriverReceiver(NetworkCallback listener) {
        try {
            // Nothing is removed first, so if a handler is already attached, this listener is not
            // added.
            SocketManager.getInstance().on("driverReceiver", new RejectCallReceiver(listener));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void subscribeRemovedDrivers(NetworkCallback listener) {
        try {
            SocketManager.getInstance().on("remove-near-drivers", new DriverRemovedReceiver(listener));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeRemovedDrivers() {
        try {
            SocketManager.getInstance().removeListeners("remove-near-drivers");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void subscribeChat(NetworkCallback listener) {
        try {
            // The field is replaced on each call, and unsubscribeChat removes whichever instance
            // it holds at that time.
            chatReceiver = new ChatMessageReceiver(listener);
            SocketManager.getInstance().on("chat-receiver", chatReceiver);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribeChat() {
        try {
            SocketManager.getInstance().off("chat-receiver", chatReceiver);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushed trip statuses whose message equals "Driver Rejected Trip", ignoring case, are
     * dropped. Others go to onResponse on success or to onApiError with the server code. A null
     * message throws inside the try, is printed, and the status is dropped.
     */
    private class TripStatusReceiver implements Emitter.Listener {

        private NetworkCallback callback;

        TripStatusReceiver(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Object... args) {
            String data = args[0].toString();
            AppUtils.logEvent("Trip Status", data);

            Gson gson = new Gson();
            try {
                TripStatusResponse tripStatusResponse = gson.fromJson(data, TripStatusResponse.class);
                if (!tripStatusResponse.getMessage().equalsIgnoreCase("Driver Rejected Trip")) {
                    if (tripStatusResponse.isSuccess()) {
                        this.callback.onResponse(tripStatusResponse);
                    } else {
                        String message = tripStatusResponse.getMessage();
                        this.callback.onApiError(tripStatusResponse.getCode(), message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson parsing happens before the try, so a malformed payload throws into the socket's emitter
     * instead of being printed here.
     */
    private class ChatMessageReceiver implements Emitter.Listener {

        private NetworkCallback callback;

        ChatMessageReceiver(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Object... args) {
            String data = args[0].toString();
            AppUtils.logEvent("CHAT MESSAGE RECEIVED....", data);

            Gson gson = new Gson();
            ReceivedMessage msg = gson.fromJson(data, ReceivedMessage.class);

            try {
                // Skip messages that were already handled
                if (!AppPreferences.getLastMessageId().equalsIgnoreCase(msg.getData().getMessageId())) {
                    // A system notification appears only when the chat screen is not in the
                    // foreground. The broadcast below is sent in both cases.
                    if (!AppPreferences.isChatForeground()) {
                        NotificationHelper.showChatNotification(PassengerApp.getAppContext(), msg);
                    }
                    Intent intent = new Intent("BROADCAST_MESSAGE_RECEIVE");
                    intent.putExtra("action", "BROADCAST_MESSAGE_RECEIVE");
                    intent.putExtra("msg", msg);
                    PassengerApp.getAppContext().getApplicationContext().sendBroadcast(intent);

                    // Stored after the broadcast, so if an earlier step throws, the id is not
                    // saved and a redelivery is handled again.
                    AppPreferences.setLastMessageId(msg.getData().getMessageId());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushed location updates go to onResponse on success, or to onApiError with the server code
     * and message.
     */
    private class TrackingReceiver implements Emitter.Listener {

        private NetworkCallback callback;

        TrackingReceiver(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Object... args) {
            String data = args[0].toString();
            AppUtils.logEvent("Location Coordinates", "" + data);
            Gson gson = new Gson();
            try {
                TrackingResponse response = gson.fromJson(data, TrackingResponse.class);
                if (response.isSuccess()) {
                    this.callback.onResponse(response);
                } else {
                    String message = response.getMessage();
                    this.callback.onApiError(response.getCode(), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class RejectCallReceiver implements Emitter.Listener {

        private NetworkCallback callback;

        RejectCallReceiver(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Object... args) {
            String data = args[0].toString();
            AppUtils.logEvent("Reject Receiver", "" + data);
            Gson gson = new Gson();
            try {
                RejectCallResponse response = gson.fromJson(data, RejectCallResponse.class);
                // Every parsed reply is passed on, whatever its success flag.
                this.callback.onResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class DriverRemovedReceiver implements Emitter.Listener {

        private NetworkCallback callback;

        DriverRemovedReceiver(NetworkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Object... args) {
            String data = args[0].toString();
            AppUtils.logEvent("Partner Removed", data);
            Gson gson = new Gson();
            try {
                DriverRemovedResponse response = gson.fromJson(data, DriverRemovedResponse.class);
                // Failed removals are dropped without calling onApiError.
                if (response.isSuccess()) {
                    this.callback.onResponse(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
