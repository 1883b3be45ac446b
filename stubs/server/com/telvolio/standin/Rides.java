// Stand-in for the socket.io server of the ride service: answers the app's request/reply events on the same event
// name and pushes trip, tracking, driver and chat events to the passenger's sockets. Test scope only.
package com.telvolio.standin;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.telvolio.standin.StandInServer.env;
import static com.telvolio.standin.StandInServer.km;
import static com.telvolio.standin.StandInServer.money;
import static com.telvolio.standin.StandInServer.num;
import static com.telvolio.standin.StandInServer.obj;
import static com.telvolio.standin.StandInServer.with;

final class Rides {
    static final double NEAR_KM = 20;
    static final double PUSH_KM = 7;
    private static final String[] EVENTS = {"update-socket", "get-near-drivers", "region-services-list", "call-driver-2",
            "next-call-2", "trip-passengerCancelTrip", "trip-endaddress", "trip-passengerFeedback",
            "get-my-conversation", "get-conversation-info", "send-message"};
    private final StandInServer s;
    private final Map<String, Set<SocketIoSocket>> sockets = new HashMap<>();
    private final Map<SocketIoSocket, String> owners = new HashMap<>();

    Rides(StandInServer s) {
        this.s = s;
    }

    void attach(EngineIoServer eio) {
        new SocketIoServer(eio).namespace("/").on("connection", args -> {
            SocketIoSocket sock = (SocketIoSocket) args[0];
            synchronized (s) {
                Map<String, String> q = s.handshakes.remove(sock.getId());
                Account a = q == null ? null : s.session(String.valueOf(q.get("_id")),
                        String.valueOf(q.containsKey("token_id") ? q.get("token_id") : q.get("token")));
                if (a != null) {
                    bind(sock, a);
                }
            }
            for (String event : EVENTS) {
                sock.on(event, a -> onEvent(sock, event, a));
            }
            sock.on("disconnect", a -> {
                synchronized (s) {
                    String owner = owners.remove(sock);
                    if (owner != null) {
                        sockets.get(owner).remove(sock);
                    }
                }
            });
        });
    }

    private void bind(SocketIoSocket sock, Account a) {
        String old = owners.put(sock, a.id);
        if (old != null) {
            sockets.get(old).remove(sock);
        }
        sockets.computeIfAbsent(a.id, k -> new HashSet<>()).add(sock);
    }

    boolean bound(Account a) {
        Set<SocketIoSocket> set = sockets.get(a.id);
        return set != null && !set.isEmpty();
    }

    void drop(Account a) {
        Set<SocketIoSocket> set = sockets.get(a.id);
        if (set != null) {
            for (SocketIoSocket sock : new ArrayList<>(set)) {
                sock.disconnect(false);
                set.remove(sock);
                owners.remove(sock);
            }
        }
    }

    void push(Account a, String event, JSONObject payload) {
        Set<SocketIoSocket> set = sockets.get(a.id);
        if (set != null) {
            for (SocketIoSocket sock : new ArrayList<>(set)) {
                sock.send(event, payload);
            }
        }
    }

    private void onEvent(SocketIoSocket sock, String event, Object[] args) {
        JSONObject p = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0]
                : StandInServer.parse(args.length > 0 ? String.valueOf(args[0]) : "{}");
        synchronized (s) {
            Account a = s.session(p.optString("_id"), p.optString("token_id"));
            JSONObject reply = a == null ? env(401, "Session expired, please log in again") : answer(sock, event, a, p);
            sock.send(event, reply);
            if (reply.optBoolean("success") && (event.equals("call-driver-2") || event.equals("next-call-2"))) {
                Trip t = s.trips.get(reply.optJSONObject("trip").optString("_id"));
                push(a, "driverReceiver", obj("event_id", t.id, "pass_socket_id", sock.getId(),
                        "full_name", t.driver.name(), "is_rejected", false, "delay", 0));
            }
        }
    }

    private JSONObject answer(SocketIoSocket sock, String event, Account a, JSONObject p) {
        switch (event) {
            case "update-socket":
                bind(sock, a);
                a.setLocation(p.optString("lat"), p.optString("lng"));
                return with(env(200, "Socket updated"), "socket_id", sock.getId());
            case "get-near-drivers":
                return nearDrivers(a, p);
            case "region-services-list":
                return with(env(200, "Services"), "cityName", StandInServer.CITY_NAME, "data", s.vehicleList(),
                        "banner_image", "");
            case "call-driver-2":
                return call(a, p);
            case "next-call-2":
                return nextCall(a, s.trips.get(p.optString("trip_id")));
            case "trip-passengerCancelTrip":
                return cancel(a, s.trips.get(p.optString("trips_id")), p.optString("cancel_reason"));
            case "trip-endaddress":
                return changeDropOff(a, s.trips.get(p.optString("tid")), p);
            case "trip-passengerFeedback":
                return feedback(a, s.trips.get(p.optString("trips_id")), p.optDouble("rate", Double.NaN));
            case "get-my-conversation":
                Trip mine = s.trips.get(p.optString("tid"));
                if (mine == null || mine.passenger != a || mine.driver == null
                        || !mine.driver.id().equals(p.optString("driver_id"))) {
                    return env(404, "Conversation not found");
                }
                return with(env(200, "Conversation"), "conversationId", mine.conversationId());
            case "get-conversation-info":
                Trip chat = byConversation(p.optString("conversation_id"));
                if (chat == null || chat.passenger != a) {
                    return env(404, "Conversation not found");
                }
                return with(env(200, chat.messages.isEmpty() ? "No messages yet" : "Messages"), "data", chat.chat());
            default:
                return sendMessage(a, byConversation(p.optString("conversation_id")), p);
        }
    }

    // ---------------------------------------------------------------- drivers and calls

    private List<StandInDriver> freeDrivers(String vehicle, double lat, double lng, Set<StandInDriver> skip) {
        List<StandInDriver> l = new ArrayList<>();
        for (StandInDriver d : s.drivers) {
            if (d.free() && !skip.contains(d) && (vehicle.isEmpty() || d.vehicle().equalsIgnoreCase(vehicle))
                    && km(lat, lng, d.lat, d.lng) <= NEAR_KM) {
                l.add(d);
            }
        }
        l.sort((x, y) -> Double.compare(km(lat, lng, x.lat, x.lng), km(lat, lng, y.lat, y.lng)));
        return l;
    }

    private JSONObject nearDrivers(Account a, JSONObject p) {
        double lat = num(p.optString("lat")), lng = num(p.optString("lng"));
        a.setLocation(p.optString("lat"), p.optString("lng"));
        if (!StandInServer.inServiceArea(lat, lng)) {
            return env(800, "This location is outside our service area");
        }
        String vehicle = p.optString("vehicle_type");
        if (!vehicle.isEmpty() && s.vehicle(vehicle) == null) {
            return env(404, "This service is not available");
        }
        List<StandInDriver> near = freeDrivers(vehicle, lat, lng, new HashSet<>());
        if (near.isEmpty()) {
            return env(404, "No drivers available nearby");
        }
        JSONArray list = new JSONArray();
        for (StandInDriver d : near) {
            list.put(obj("driver", d.json()));
        }
        StandInDriver first = near.get(0);
        return with(env(200, "Drivers nearby"), "est_time",
                String.valueOf(StandInServer.etaMinutes(km(lat, lng, first.lat, first.lng))), "drivers", list);
    }

    private JSONObject call(Account a, JSONObject p) {
        JSONObject v = s.vehicle(p.optString("vehicle_type"));
        if (v == null) {
            return env(404, "This service is not available");
        }
        for (Trip t : s.trips.values()) {
            if (t.passenger == a && t.running() && !t.status.matches("finished|feedback")) {
                return env(409, "You already have a ride in progress");
            }
        }
        for (Trip t : s.trips.values()) {
            if (t.passenger == a && t.status.equals("calling")) {
                stopCalling(t);
            }
        }
        double lat = num(p.optString("lat")), lng = num(p.optString("lng"));
        if (!StandInServer.inServiceArea(lat, lng)) {
            return env(800, "This location is outside our service area");
        }
        Trip t = new Trip(s.newId(), String.valueOf(1001 + s.trips.size()), a, v);
        t.pLat = lat;
        t.pLng = lng;
        t.startAddress = p.optString("start_address");
        if (p.has("endlatitude")) {
            t.eLat = num(p.optString("endlatitude"));
            t.eLng = num(p.optString("endlongitude"));
            t.endAddress = p.optString("end_address");
        }
        t.paymentMethod = a.paymentMethod;
        List<StandInDriver> near = freeDrivers(v.optString("name"), lat, lng, t.tried);
        if (near.isEmpty()) {
            return env(404, "No drivers available nearby");
        }
        s.trips.put(t.id, t);
        return ring(t, near.get(0));
    }

    private JSONObject ring(Trip t, StandInDriver d) {
        t.driver = d;
        d.trip = t;
        return with(env(200, "Calling " + d.name()), "trip", obj("_id", t.id), "driver_id", d.id(), "driver_name", d.name());
    }

    private JSONObject nextCall(Account a, Trip t) {
        if (t == null || t.passenger != a) {
            return env(404, "Trip not found");
        }
        if (!t.status.equals("calling")) {
            return env(409, "The trip is already " + t.status);
        }
        if (t.driver != null) {
            t.tried.add(t.driver);
            release(t);
            t.driver = null;
        }
        List<StandInDriver> near = freeDrivers(t.vehicle.optString("name"), t.pLat, t.pLng, t.tried);
        if (near.isEmpty()) {
            stopCalling(t);
            return env(404, "No more drivers available");
        }
        return ring(t, near.get(0));
    }

    private void stopCalling(Trip t) {
        t.status = "cancelled";
        t.cancelBy = "system";
        t.cancelTime = System.currentTimeMillis();
        release(t);
    }

    /** Frees the trip's driver and tells nearby passengers the car is available again. */
    void release(Trip t) {
        if (t.driver != null && t.driver.trip == t) {
            t.driver.trip = null;
            presence(t.driver);
        }
    }

    private JSONObject cancel(Account a, Trip t, String reason) {
        if (t == null || t.passenger != a) {
            return env(404, "Trip not found");
        }
        if (t.status.equals("started")) {
            return env(400, "The trip has already started");
        }
        if (!t.status.equals("calling") && !t.status.equals("accepted") && !t.status.equals("arrived")) {
            return env(409, "The trip is already " + t.status);
        }
        long now = System.currentTimeMillis();
        double freeMinutes = num(s.settings.optString("cancel_time"));
        if (t.acceptTime > 0 && !Double.isNaN(freeMinutes) && now - t.acceptTime > freeMinutes * 60000) {
            t.cancelFee = t.vehicle.optDouble("minimum_fee", 0);
        }
        t.status = "cancelled";
        t.cancelBy = "passenger";
        t.cancelReason = reason;
        t.cancelTime = now;
        release(t);
        return env(200, "Your trip has been cancelled");
    }

    private JSONObject changeDropOff(Account a, Trip t, JSONObject p) {
        double lat = num(p.optString("lat")), lng = num(p.optString("lng"));
        if (t == null || t.passenger != a) {
            return env(404, "Trip not found");
        }
        if (!t.running() || t.status.matches("finished|feedback")) {
            return env(409, "The trip is already " + t.status);
        }
        if (!StandInServer.inServiceArea(lat, lng)) {
            return env(800, "This location is outside our service area");
        }
        t.eLat = lat;
        t.eLng = lng;
        t.endAddress = p.optString("end_address");
        t.dropOffByDriver = false;
        return env(200, "Drop-off location updated");
    }

    JSONObject feedback(Account a, Trip t, double rate) {
        if (t == null || t.passenger != a) {
            return env(404, "Trip not found");
        }
        if (!t.status.matches("finished|feedback")) {
            return env(409, "The trip is " + t.status);
        }
        if (Double.isNaN(rate) || rate < 1 || rate > 5) {
            return env(400, "Please rate between 1 and 5");
        }
        t.status = "completed";
        t.driver.rate(rate);
        return with(env(200, "Thank you for your feedback"), "rating", a.rating, "credit", money(a.credits));
    }

    // ---------------------------------------------------------------- chat

    private Trip byConversation(String id) {
        for (Trip t : s.trips.values()) {
            if (t.conversationId().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private JSONObject sendMessage(Account a, Trip t, JSONObject p) {
        String text = p.optString("message"), type = p.optString("message_type");
        if (t == null || t.passenger != a || t.driver == null || !t.driver.id().equals(p.optString("receiver_id"))) {
            return env(404, "Conversation not found");
        }
        if (!t.running()) {
            return env(409, "The trip is already " + t.status);
        }
        if (text.isEmpty() || !type.equals("text") && !type.equals("file")) {
            return env(400, "Empty message");
        }
        message(t, a.id, a.fname, a.pImg, text, type);
        t.driver.inbox.add(text);
        return env(200, "Message sent");
    }

    JSONObject message(Trip t, String senderId, String name, String image, String text, String type) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        JSONObject m = obj("messageId", s.newId(), "conversationId", t.conversationId(), "message", text,
                "messageType", type, "senderId", senderId, "sender", obj("senderId", senderId, "username", name,
                        "image", image), "time", f.format(new Date()));
        t.messages.add(m);
        return m;
    }

    // ---------------------------------------------------------------- pushes

    Trip runningTrip(Account a) {
        Trip found = null;
        for (Trip t : s.trips.values()) {
            if (t.passenger == a && t.running()) {
                found = t;
            }
        }
        return found;
    }

    JSONObject tripStatus(Trip t, String message) {
        int count = 0;
        for (Trip x : s.trips.values()) {
            count += x.passenger == t.passenger && x.running() ? 1 : 0;
        }
        return with(env(200, message), "status", t.status, "data", t.details(), "count", String.valueOf(count),
                "tcs", t.paymentFailed ? "false" : "true");
    }

    void notifyTrip(Trip t, String message) {
        push(t.passenger, "trip-notification", tripStatus(t, message));
    }

    void track(Trip t) {
        StandInDriver d = t.driver;
        push(t.passenger, "track-notification", with(env(200, "Driver location"), "data", obj("tripId", t.id,
                "lat", d.lat, "lng", d.lng, "angle", d.angle, "eta", t.eta())));
    }

    /** Adds, moves or removes the car on the maps of passengers within PUSH_KM. */
    void presence(StandInDriver d) {
        JSONObject payload = with(env(200, "Driver update"), "lat", String.valueOf(d.lat), "lng", String.valueOf(d.lng),
                "data", d.json());
        for (Account a : s.accounts.values()) {
            if (!Double.isNaN(a.lat) && km(a.lat, a.lng, d.lat, d.lng) <= PUSH_KM) {
                push(a, "remove-near-drivers", payload);
            }
        }
    }
}
