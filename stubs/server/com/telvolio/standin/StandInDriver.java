// Stand-in for a driver's device on the ride service: the driver's own actions are methods a test or the start
// calls; each changes the stand-in backend's state and pushes what the passenger's app would receive. Test scope only.
package com.telvolio.standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.telvolio.standin.StandInServer.km;
import static com.telvolio.standin.StandInServer.num;
import static com.telvolio.standin.StandInServer.obj;

public final class StandInDriver {
    private final StandInServer s;
    private final String id, name, phone, vehicle;
    final String plate, brand, model;
    final List<String> inbox = new ArrayList<>();
    double lat, lng;
    String angle = "0.0";
    boolean online = true;
    Trip trip;
    private double ratingSum = 5;
    private int ratingCount = 1;

    StandInDriver(StandInServer s, String name, String vehicle, String plate, String brand, String model,
            double lat, double lng) {
        this.s = s;
        this.id = s.newId();
        this.name = name;
        this.phone = "614000" + String.format(Locale.US, "%05d", s.drivers.size() + 1);
        this.vehicle = vehicle;
        this.plate = plate;
        this.brand = brand;
        this.model = model;
        this.lat = lat;
        this.lng = lng;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String phone() {
        return phone;
    }

    /** Service type name, as in the settings' vehicle list. */
    public String vehicle() {
        return vehicle;
    }

    String photo() {
        return s.getBaseUrl() + "/images/driver_" + id + ".png";
    }

    String rating() {
        return String.format(Locale.US, "%.1f", ratingSum / ratingCount);
    }

    void rate(double stars) {
        ratingSum += stars;
        ratingCount++;
    }

    boolean free() {
        return online && trip == null;
    }

    JSONObject json() {
        return obj("_id", id, "full_name", name, "current_lat", String.valueOf(lat), "current_lng", String.valueOf(lng),
                "st", vehicle, "active", free());
    }

    public double lat() {
        synchronized (s) {
            return lat;
        }
    }

    public double lng() {
        synchronized (s) {
            return lng;
        }
    }

    /** The trip this driver is being called for or is driving, or null. */
    public String currentTripId() {
        synchronized (s) {
            return trip == null ? null : trip.id;
        }
    }

    /** Messages the passenger sent to this driver, oldest first. */
    public List<String> receivedMessages() {
        synchronized (s) {
            return new ArrayList<>(inbox);
        }
    }

    private Trip require(String... statuses) {
        for (String st : statuses) {
            if (trip != null && trip.status.equals(st)) {
                return trip;
            }
        }
        throw new IllegalStateException(name + " has no trip in state " + String.join("/", statuses)
                + (trip == null ? "" : " (trip " + trip.id + " is " + trip.status + ")"));
    }

    public void accept() {
        synchronized (s) {
            Trip t = require("calling");
            t.status = "accepted";
            t.acceptTime = System.currentTimeMillis();
            s.rides.presence(this);
            s.rides.notifyTrip(t, "Your driver is on the way");
        }
    }

    public void reject() {
        synchronized (s) {
            Trip t = require("calling");
            t.tried.add(this);
            t.driver = null;
            trip = null;
            s.rides.push(t.passenger, "driverReceiver", obj("event_id", t.id, "pass_socket_id", "",
                    "full_name", name, "is_rejected", true, "delay", 0));
        }
    }

    /** Arrives at the pickup point. */
    public void arrive() {
        synchronized (s) {
            Trip t = require("accepted");
            lat = t.pLat;
            lng = t.pLng;
            t.status = "arrived";
            s.rides.notifyTrip(t, "Your driver has arrived");
        }
    }

    public void start() {
        synchronized (s) {
            Trip t = require("arrived");
            t.status = "started";
            t.startTime = System.currentTimeMillis();
            s.rides.notifyTrip(t, "Your trip has started");
        }
    }

    /** Ends the ride: fare from the distance driven (or pickup to drop-off) and minutes, less promo and wallet. */
    public void finish() {
        synchronized (s) {
            Trip t = require("started");
            Account a = t.passenger;
            t.finishTime = System.currentTimeMillis();
            t.minutes = Math.max(1, Math.ceil((t.finishTime - t.startTime) / 60000.0));
            if (t.km == 0 && !Double.isNaN(t.eLat)) {
                t.km = km(t.pLat, t.pLng, t.eLat, t.eLng);
            }
            t.subTotal = RestApi.fare(t.vehicle, t.km, t.minutes) * (a.isMember() ? 1 - RestApi.MEMBER_DISCOUNT : 1);
            String[] promo = a.appliedPromo == null ? null : s.promos.get(a.appliedPromo);
            if (promo != null) {
                double v = num(promo[0]);
                t.promoDeduction = Math.min(t.subTotal, promo[1].equals("percent") ? t.subTotal * v / 100 : v);
                a.appliedPromo = null;
            }
            t.startBalance = a.credits;
            t.walletDeduction = Math.max(0, Math.min(a.credits, t.subTotal - t.promoDeduction));
            if (t.walletDeduction > 0) {
                a.credits -= t.walletDeduction;
                a.addWallet("FARE", t.walletDeduction, t.no, "Trip fare paid from wallet");
            }
            t.total = t.subTotal - t.promoDeduction - t.walletDeduction;
            t.paymentMethod = a.paymentMethod;
            boolean method = a.paymentMethod.equals("paypal") ? a.paypalLinked
                    : a.paymentMethod.equals("stripe") && a.defaultCard() != null;
            t.paymentFailed = t.total > 0.005 && !(s.paymentAccepted && method);
            t.received = t.paymentFailed ? 0 : t.total;
            t.status = "finished";
            s.rides.release(t);
            s.rides.notifyTrip(t, "Your trip has finished");
        }
    }

    /** Closes the finished ride once its fare is settled: the passenger may now rate it (status feedback). */
    public void settle() {
        synchronized (s) {
            for (Trip t : s.trips.values()) {
                if (t.driver == this && t.status.equals("finished")) {
                    t.status = "feedback";
                    s.rides.notifyTrip(t, "Please rate your trip");
                    return;
                }
            }
            throw new IllegalStateException(name + " has no finished trip");
        }
    }

    /** Cancels an accepted trip before it starts. */
    public void cancel() {
        synchronized (s) {
            Trip t = require("accepted", "arrived");
            t.status = "cancelled";
            t.cancelBy = "driver";
            t.cancelTime = System.currentTimeMillis();
            s.rides.release(t);
            s.rides.notifyTrip(t, "The driver cancelled the trip");
        }
    }

    /** Drives to a point: tracking for the passenger on a trip, otherwise a car update for passengers nearby. */
    public void move(double toLat, double toLng) {
        synchronized (s) {
            if (toLat != lat || toLng != lng) {
                double y = Math.sin(Math.toRadians(toLng - lng)) * Math.cos(Math.toRadians(toLat));
                double x = Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(toLat))
                        - Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(toLat)) * Math.cos(Math.toRadians(toLng - lng));
                angle = String.format(Locale.US, "%.1f", (Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
                if (trip != null && trip.status.equals("started")) {
                    trip.km += km(lat, lng, toLat, toLng);
                }
            }
            lat = toLat;
            lng = toLng;
            if (trip == null) {
                s.rides.presence(this);
            } else if (!trip.status.equals("calling")) {
                s.rides.track(trip);
            }
        }
    }

    /** Chat message to the passenger of the current trip (chat-receiver); returns the payload pushed. */
    public JSONObject sendMessage(String text) {
        synchronized (s) {
            Trip t = require("accepted", "arrived", "started");
            JSONObject m = s.rides.message(t, id, name, photo(), text, "text");
            JSONObject pushed = StandInServer.with(StandInServer.env(200, "New message"),
                    "data", obj("messageId", m.optString("messageId"), "message", text, "messageType", "text",
                            "sender", id, "conversationId", t.conversationId(), "time", m.optString("time")));
            s.rides.push(t.passenger, "chat-receiver", pushed);
            return pushed;
        }
    }

    /** The driver changes the drop-off (trip-notification with isdropoff true). */
    public void changeDropOff(double toLat, double toLng, String address) {
        synchronized (s) {
            Trip t = require("accepted", "arrived", "started");
            t.eLat = toLat;
            t.eLng = toLng;
            t.endAddress = address;
            t.dropOffByDriver = true;
            s.rides.notifyTrip(t, "The driver updated the drop-off");
        }
    }

    /** Going offline removes the car from passengers' maps; only online free drivers take calls. */
    public void setOnline(boolean on) {
        synchronized (s) {
            online = on;
            if (trip == null) {
                s.rides.presence(this);
            }
        }
    }
}
