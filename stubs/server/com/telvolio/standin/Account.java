// Stand-in backend (company server): a passenger account as the server stores it. Test scope only.
package com.telvolio.standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.telvolio.standin.StandInServer.money;
import static com.telvolio.standin.StandInServer.obj;

final class Account {
    final String id;
    String token = "";
    String phone;
    String pin;
    String fname = "";
    String lname = "";
    String email = "";
    String address = "";
    String pImg = "";
    String dob = "";
    String cCode = "";
    String regId = "";
    String facebookId = "";
    String promoCode;
    String appliedPromo;
    String referredBy;
    String paymentMethod = "";
    String maskedNumber;
    String rating = "5.0";
    double credits;
    boolean active = true;
    boolean member;
    boolean memberCancelled;
    long memberUntil;
    boolean paypalLinked;
    double lat = Double.NaN;
    double lng = Double.NaN;
    final List<JSONObject> cards = new ArrayList<>();
    final List<JSONObject> wallet = new ArrayList<>();

    Account(String id, String phone, String pin) {
        this.id = id;
        this.phone = phone;
        this.pin = pin;
        this.promoCode = "R" + id.substring(id.length() - 6).toUpperCase();
    }

    boolean isMember() {
        return member && memberUntil > System.currentTimeMillis();
    }

    JSONObject defaultCard() {
        for (JSONObject c : cards) {
            if (c.optBoolean("isDefault")) {
                return c;
            }
        }
        return null;
    }

    void setLocation(String la, String ln) {
        double a = StandInServer.num(la), b = StandInServer.num(ln);
        if (!Double.isNaN(a) && !Double.isNaN(b) && (a != 0 || b != 0)) {
            lat = a;
            lng = b;
        }
    }

    void addWallet(String title, double amount, String tripNo, String comments) {
        wallet.add(0, obj("title", title, "sub_total", money(amount), "trip_no", tripNo,
                "created_at", StandInServer.iso(System.currentTimeMillis()), "comments", comments));
    }

    JSONObject toJson(StandInServer s) {
        JSONObject settings = s.settings;
        return obj("_id", id, "token_id", token, "fname", fname, "lname", lname, "email", email, "phone", phone,
                "pImg", pImg, "dob", dob, "address", address, "credits", money(credits), "rating", rating,
                "promo_code", promoCode, "promo_price", settings.optString("referral_amount"),
                "promo_message", settings.optString("referral_msg"),
                "cid", obj("_id", StandInServer.COMPANY_ID, "name", "Stand-in Rides", "status", "active",
                        "address", StandInServer.CITY_NAME, "lat", String.valueOf(StandInServer.CITY_LAT),
                        "lng", String.valueOf(StandInServer.CITY_LNG), "is_deleted", "false", "__v", "0"),
                "city", obj("_id", "city1", "name", StandInServer.CITY_NAME),
                "isMember", isMember(), "paypalLinked", paypalLinked, "paymentMethod", paymentMethod,
                "payment_type", settings.optString("payment_type"), "referral_id", promoCode, "reg_id", regId,
                "isCard", !cards.isEmpty(), "device_type", "android", "isLoggedIn", token.length() > 0,
                "notification_status", "on", "i_agree", "true", "__v", "0");
    }
}
