// Stand-in backend (company server): the REST endpoints under /api/v1 and the card gateway page, answered from the
// server's state. Test scope only.
package com.telvolio.standin;

import com.telvolio.standin.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Part;

import static com.telvolio.standin.StandInServer.env;
import static com.telvolio.standin.StandInServer.money;
import static com.telvolio.standin.StandInServer.num;
import static com.telvolio.standin.StandInServer.obj;
import static com.telvolio.standin.StandInServer.with;

/**
 * Handles /api/v1 requests against the state held in StandInServer. Login, registration, phone
 * verification, settings, upload and logout are answered without a session. Every other listed
 * path, and the Stripe or Braintree card paths, first needs a session from _id and token_id, or it
 * gets a 401. Paths it does not handle give null. gateway renders the card pages, which store a
 * card through addCard only while paymentAccepted is set.
 */
final class RestApi {
    static final String PLAN_ID = "plan_monthly";
    static final double MEMBER_DISCOUNT = 0.10;
    private static final long DAY = 24L * 3600 * 1000;
    private static final int PAGE = 10;
    private static final Pattern CARD_PATH = Pattern.compile("users/(stripe|braintree)/(getCards|addCard|deleteCard|changeCard)");
    private static final Pattern SC_DATE = Pattern.compile("^[A-Za-z]+, ([A-Za-z]{3}) (\\d{2})(\\d{1,2}):(\\d{2}) ?([AaPp][Mm])");
    private static final Set<String> SESSION_PATHS = new HashSet<>(Arrays.asList("common/changePin",
            "common/UpdateRegId", "users/getPassengerProfile", "users/updatePassengerProfile", "contanctUs",
            "getFareByFence", "users/getFareEstimation", "users/promoRedeem", "users/promoValidity",
            "getpassengerrunningtrip", "users/getTripHistory", "users/getRunningTrips", "users/getRunningTripDetails",
            "schedule/trips", "schedule/rideLater", "users/getWallets", "user/getFreeNumber", "user/call",
            "users/changePaymentMethod", "users/braintree/generate/token", "users/braintree/linkPaypal",
            "users/braintree/unlinkPaypal", "users/membership", "users/membership/cancel"));
    private final SecureRandom random = new SecureRandom();
    private final StandInServer s;
    private int maskedNumbers;

    RestApi(StandInServer s) {
        this.s = s;
    }

    JSONObject handle(String method, String path, Req r) throws IOException {
        if (!path.startsWith("/api/v1/")) {
            return null;
        }
        String p = path.substring("/api/v1/".length());
        switch (p) {
            case "users/loginCheckIsPhoneExist":
                return phoneExists(r.p("phone"));
            case "users/login":
                return login(r);
            case "users/loginFacebook":
            case "users/loginAndLinkFacebook":
                return loginFacebook(r, p.equals("users/loginAndLinkFacebook"));
            case "users/sendPhonecode":
                return sendPhoneCode(r.p("phone"));
            case "users/verfiyPincode":
                return verifyPincode(r.p("phone"), r.p("phoneCode"));
            case "users/register":
            case "users/addPassengerFacebook":
                return register(r, p.endsWith("Facebook"));
            case "users/forgotPassword":
                return forgotPassword(r.p("phone"));
            case "common/settings":
                return with(env(200, "Settings"), "setting_version", Integer.toHexString(s.settings.toString().hashCode()),
                        "data", obj("settings", StandInServer.parse(s.settings.toString())));
            case "chat/fileupload":
                return upload(r);
            case "users/logout":
                Account out = s.accounts.get(r.p("_id"));
                if (out == null || out.token.isEmpty()) {
                    return env(401, "Session expired");
                }
                out.token = "";
                return env(200, "Logged out");
            default:
                break;
        }
        Matcher card = CARD_PATH.matcher(p);
        if (!SESSION_PATHS.contains(p) && !card.matches()) {
            return null;
        }
        Account a = s.session(r.p("_id"), r.p("token_id"));
        if (a == null) {
            return env(401, "Session expired, please log in again");
        }
        if (card.matches()) {
            return cards(a, card.group(2), r);
        }
        switch (p) {
            case "common/changePin":
                return changePin(a, r.p("oldPinCode"), r.p("newPinCode"));
            case "common/UpdateRegId":
                a.regId = r.p("regId");
                return env(200, "Registration id updated");
            case "users/getPassengerProfile":
                return with(env(200, "Profile"), "data", a.toJson(s));
            case "users/updatePassengerProfile":
                return updateProfile(a, r);
            case "contanctUs":
                return with(env(200, "Contact details"), "data", obj("passenger_supports",
                        obj("email", s.settings.optString("customer_support_email"),
                                "call", s.settings.optString("customer_support_p"),
                                "whatsapp", s.settings.optString("customer_support_p"))));
            case "getFareByFence":
                return rates(r);
            case "users/getFareEstimation":
                return fareEstimate(a, r);
            case "users/promoRedeem":
                return redeem(a, r.p("promocode").trim());
            case "users/promoValidity":
                String[] promo = a.appliedPromo == null ? null : s.promos.get(a.appliedPromo);
                return promo == null ? env(404, "No promo code applied")
                        : StandInServer.expired(promo) ? env(400, "Your promo code has expired")
                        : with(env(200, "Promo code is valid"), "data", obj("value", promo[0], "value_type", promo[1]));
            case "getpassengerrunningtrip":
                Trip running = s.rides.runningTrip(a);
                return running == null ? env(404, "No running trip") : s.rides.tripStatus(running, "Running trip");
            case "users/getRunningTripDetails":
                Trip t = s.trips.get(r.p("trip_id"));
                return t == null || t.passenger != a ? env(404, "Trip not found") : s.rides.tripStatus(t, "Trip details");
            case "users/getTripHistory":
                return tripHistory(a, r.p("page"));
            case "users/getRunningTrips":
                return runningTrips(a);
            case "schedule/trips":
                JSONArray list = new JSONArray();
                for (JSONObject sc : s.schedules) {
                    if (sc.optString("passenger").equals(a.id)) {
                        list.put(sc);
                    }
                }
                return with(env(200, "Scheduled trips"), "data", list);
            case "schedule/rideLater":
                return rideLater(a, r);
            case "users/getWallets":
                return page(env(200, "Wallet history"), a.wallet, r.p("page"));
            case "user/getFreeNumber":
                if (s.rides.runningTrip(a) == null) {
                    return env(404, "No running trip");
                }
                if (a.maskedNumber == null) {
                    a.maskedNumber = String.format(Locale.US, "6139100%04d", ++maskedNumbers);
                }
                return with(env(200, "Masked number"), "data", obj("num", a.maskedNumber, "busy", false));
            case "user/call":
                Trip call = s.trips.get(r.p("tid"));
                if (call == null || call.passenger != a || !call.running() || call.driver == null
                        || !call.driver.id().equals(r.p("did")) || !r.p("number").equals(a.maskedNumber)) {
                    return env(400, "Invalid call request");
                }
                return env(200, "Connecting your call");
            case "users/changePaymentMethod":
                return changePaymentMethod(a, r.p("paymentMethod"));
            case "users/braintree/generate/token":
                return with(env(200, "Client token"), "data", obj("token", "sandbox_" + s.newId() + "_standin"));
            case "users/braintree/linkPaypal":
                return linkPaypal(a, r.p("nonce"));
            case "users/braintree/unlinkPaypal":
                if (!a.paypalLinked) {
                    return env(400, "No PayPal account is linked");
                }
                a.paypalLinked = false;
                if (a.paymentMethod.equals("paypal")) {
                    a.paymentMethod = a.defaultCard() != null ? "stripe" : "";
                }
                return with(env(200, "PayPal account unlinked"), "data", obj("_id", a.id, "token_id", a.token));
            case "users/membership":
                return method.equals("GET") ? with(env(200, "Memberships"), "data", new JSONArray().put(plan(a)))
                        : buyMembership(a, r.p("id"));
            case "users/membership/cancel":
                if (!PLAN_ID.equals(r.p("id"))) {
                    return env(404, "Membership not found");
                }
                if (!a.isMember()) {
                    return env(400, "You have no active membership");
                }
                a.member = false;
                a.memberCancelled = true;
                return with(env(200, "Membership cancelled"), "cancelMembershipData", plan(a));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- account

    private JSONObject phoneExists(String phone) {
        if (phone.isEmpty()) {
            return env(400, "Phone number is required");
        }
        boolean exist = s.accountByPhone(phone) != null;
        return with(env(200, exist ? "Phone number is registered" : "Phone number is not registered"), "exist", exist);
    }

    private JSONObject login(Req r) {
        Account a = s.accountByPhone(r.p("phone"));
        if (a == null) {
            return env(404, "Phone number is not registered");
        }
        if (!a.pin.equals(r.p("pin_code"))) {
            return env(400, "Invalid phone number or password");
        }
        JSONObject refused = gate(a, r.p("app_version"));
        if (refused != null) {
            return refused;
        }
        a.regId = r.p("regid");
        a.setLocation(r.p("lat"), r.p("lng"));
        return loggedIn(a, "Login successful", 200);
    }

    private JSONObject loginFacebook(Req r, boolean link) {
        String fb = r.p("facebookUserId");
        if (fb.isEmpty()) {
            return env(400, "Facebook user id is required");
        }
        Account a = null;
        if (link) {
            a = s.accountByPhone(r.p("phone"));
            if (a == null) {
                return env(404, "Phone number is not registered");
            }
            if (!a.pin.equals(r.p("pinCode"))) {
                return env(400, "Invalid phone number or password");
            }
        } else {
            for (Account x : s.accounts.values()) {
                if (x.facebookId.equals(fb)) {
                    a = x;
                }
            }
            if (a == null) {
                return env(404, "No account is linked to this Facebook user");
            }
        }
        JSONObject refused = gate(a, r.p("appVersion"));
        if (refused != null) {
            return refused;
        }
        a.facebookId = fb;
        a.regId = r.p("regId");
        a.setLocation(r.p("latitude"), r.p("longitude"));
        return loggedIn(a, link ? "Facebook account linked" : "Login successful", 200);
    }

    /** 600 for an app older than the settings' passenger_app_version, 900 for an inactive account. */
    private JSONObject gate(Account a, String appVersion) {
        if (!appVersion.isEmpty() && older(appVersion, s.settings.optString("passenger_app_version"))) {
            return env(600, "Please update the app to continue");
        }
        if (!a.active) {
            return with(env(900, "Your account is inactive, please contact support"),
                    "support", s.settings.optString("customer_support_p"));
        }
        return null;
    }

    static boolean older(String version, String required) {
        String[] v = version.split("\\."), q = required.split("\\.");
        for (int i = 0; i < Math.max(v.length, q.length); i++) {
            double a = i < v.length ? num(v[i]) : 0, b = i < q.length ? num(q[i]) : 0;
            if (Double.isNaN(a) || Double.isNaN(b) || a != b) {
                return !Double.isNaN(a) && !Double.isNaN(b) && a < b;
            }
        }
        return false;
    }

    private JSONObject loggedIn(Account a, String message, int code) {
        a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return with(env(code, message), "data", a.toJson(s), "regionServices", s.vehicleList(),
                "support", s.settings.optString("customer_support_p"), "banner_image", "",
                "fb_account_link", !a.facebookId.isEmpty());
    }

    private JSONObject sendPhoneCode(String phone) {
        if (phone.length() < 6) {
            return env(400, "Phone number is required");
        }
        if (s.accountByPhone(phone) != null) {
            return env(409, "Phone number is already registered");
        }
        s.smsCodes.put(phone, String.format(Locale.US, "%04d", random.nextInt(10000)));
        s.verifiedPhones.remove(phone);
        return env(200, "Verification code sent");
    }

    private JSONObject verifyPincode(String phone, String code) {
        String sent = s.smsCodes.get(phone);
        if (sent == null || !sent.equals(code.trim())) {
            return env(400, "Invalid verification code");
        }
        s.verifiedPhones.add(phone);
        return env(200, "Phone number verified");
    }

    private JSONObject register(Req r, boolean facebook) {
        String phone = r.p("phone");
        String pin = r.p(facebook ? "pinCode" : "pin_code");
        String referral = r.p(facebook ? "referalCode" : "reff_code").trim();
        if (phone.isEmpty()) {
            return env(400, "Phone number is required");
        }
        if (s.accountByPhone(phone) != null) {
            return env(409, "Phone number is already registered");
        }
        if (!s.verifiedPhones.contains(phone)) {
            return env(403, "Phone number is not verified");
        }
        if (pin.length() < 6) {
            return env(400, "Password must have at least 6 characters");
        }
        if (!r.p("agree").equals("true")) {
            return env(400, "Please accept the terms and conditions");
        }
        if (facebook && r.p("facebookUserId").isEmpty()) {
            return env(400, "Facebook user id is required");
        }
        Account referrer = referral.isEmpty() ? null : referrer(referral);
        if (!referral.isEmpty() && referrer == null) {
            return env(400, "Invalid referral code");
        }
        Account a = new Account(s.newId(), phone, pin);
        a.fname = r.p(facebook ? "firstName" : "fname");
        a.lname = r.p(facebook ? "lastName" : "lname");
        a.email = r.p("email");
        a.address = r.p("address");
        a.pImg = r.p(facebook ? "imageLink" : "pImg");
        a.dob = r.p("dob");
        a.cCode = r.p(facebook ? "ccode" : "c_code");
        a.regId = r.p(facebook ? "regId" : "reg_id");
        a.facebookId = r.p("facebookUserId");
        a.setLocation(r.p("lat"), r.p("lng"));
        s.accounts.put(a.id, a);
        s.verifiedPhones.remove(phone);
        if (referrer != null) {
            applyReferral(a, referrer);
        }
        return loggedIn(a, "Registration successful", 201);
    }

    private Account referrer(String code) {
        for (Account x : s.accounts.values()) {
            if (x.promoCode.equalsIgnoreCase(code) || x.phone.equals(code)) {
                return x;
            }
        }
        return null;
    }

    private double applyReferral(Account a, Account referrer) {
        double amount = Math.max(0, num(s.settings.optString("referral_amount")));
        a.referredBy = referrer.id;
        a.credits += amount;
        a.addWallet("EARNING", amount, "", "Referral bonus");
        referrer.credits += amount;
        referrer.addWallet("EARNING", amount, "", "Referral bonus");
        return amount;
    }

    private JSONObject forgotPassword(String phone) {
        Account a = s.accountByPhone(phone);
        if (a == null) {
            return env(404, "Phone number is not registered");
        }
        a.pin = String.format(Locale.US, "%06d", random.nextInt(1000000));
        s.smsCodes.put(phone, a.pin);
        return env(200, "A new password has been sent to your phone");
    }

    private JSONObject changePin(Account a, String oldPin, String newPin) {
        if (!a.pin.equals(oldPin)) {
            return env(400, "Old password is incorrect");
        }
        if (newPin.length() < 6) {
            return env(400, "Password must have at least 6 characters");
        }
        a.pin = newPin;
        return env(200, "Password changed");
    }

    private JSONObject updateProfile(Account a, Req r) {
        if (r.p("fName").trim().isEmpty()) {
            return env(400, "First name is required");
        }
        if (!r.p("email").isEmpty() && !r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return env(400, "Invalid email address");
        }
        a.fname = r.p("fName").trim();
        a.lname = r.p("lName").trim();
        a.email = r.p("email");
        a.address = r.p("address");
        a.pImg = r.p("pImg");
        a.dob = r.p("dob");
        return with(env(200, "Profile updated"), "data", a.toJson(s));
    }

    // ---------------------------------------------------------------- fares, promos, trips

    static double fare(JSONObject v, double km, double minutes) {
        double f = v.optDouble("base_fare", 0) + v.optDouble("price_per_km", 0) * km + v.optDouble("price_per_min", 0) * minutes;
        return Math.max(v.optDouble("minimum_fee", 0), f);
    }

    private JSONObject rates(Req r) {
        if (!StandInServer.inServiceArea(num(r.p("lat")), num(r.p("lng")))) {
            return env(800, "This location is outside our service area");
        }
        JSONArray list = new JSONArray();
        for (JSONObject v : s.vehicles) {
            list.put(obj("name", v.optString("name"), "base_fare", v.optString("base_fare"),
                    "price_per_km", v.optString("price_per_km"), "price_per_min", v.optString("price_per_min"),
                    "minimum_fee", v.optString("minimum_fee")));
        }
        return with(env(200, "Rates"), "data", list);
    }

    private JSONObject fareEstimate(Account a, Req r) {
        JSONObject v = s.vehicle(r.p("v_type"));
        double km = num(r.p("distance")), min = num(r.p("time"));
        if (v == null || Double.isNaN(km) || Double.isNaN(min)) {
            return env(404, "Records are not found");
        }
        double f = fare(v, km, min), m = f * (1 - MEMBER_DISCOUNT);
        return with(env(200, "Fare estimation"), "data", obj("est", money(m), "uLmt", money(m * 1.2),
                "mest", money(f), "muLmt", money(f * 1.2), "member", a.isMember()));
    }

    private JSONObject redeem(Account a, String code) {
        if (code.isEmpty()) {
            return env(400, "Please enter a promo code");
        }
        String[] promo = s.promos.get(code.toUpperCase(Locale.US));
        if (promo != null && StandInServer.expired(promo)) {
            return env(400, "This promo code has expired");
        }
        if (promo != null) {
            a.appliedPromo = code.toUpperCase(Locale.US);
            return with(env(200, "Promo code applied"), "data", obj("value", promo[0], "value_type", promo[1]));
        }
        Account referrer = referrer(code);
        if (referrer == null) {
            return env(404, "Invalid promo code");
        }
        if (referrer == a) {
            return env(400, "You cannot use your own referral code");
        }
        if (a.referredBy != null) {
            return env(409, "A referral code has already been used");
        }
        double amount = applyReferral(a, referrer);
        return with(env(200, "Your referral code has been applied"), "data",
                obj("value", money(amount), "value_type", "credit"));
    }

    private JSONObject tripHistory(Account a, String page) {
        List<JSONObject> rows = new ArrayList<>();
        for (Trip t : s.trips.values()) {
            if (t.passenger == a && t.acceptTime > 0 && (t.finishTime > 0 || t.cancelTime > 0)) {
                rows.add(0, t.history());
            }
        }
        return page(env(200, "Trip history"), rows, page);
    }

    private JSONObject page(JSONObject answer, List<JSONObject> rows, String page) {
        int p = Math.max(1, (int) Math.max(1, num(page.isEmpty() ? "1" : page)));
        JSONArray list = new JSONArray();
        for (int i = (p - 1) * PAGE; i < Math.min(rows.size(), p * PAGE); i++) {
            list.put(rows.get(i));
        }
        return with(answer, "data", list, "pages", (rows.size() + PAGE - 1) / PAGE);
    }

    private JSONObject runningTrips(Account a) {
        JSONArray list = new JSONArray();
        for (Trip t : s.trips.values()) {
            if (t.passenger == a && t.running()) {
                StandInDriver d = t.driver;
                String[] name = d.name().split(" ", 2);
                list.put(obj("_id", t.id, "trip_no", t.no, "status", t.status, "start_address", t.startAddress,
                        "end_address", t.endAddress, "payment_type", a.paymentMethod,
                        "driver_id", obj("_id", d.id(), "fName", name[0], "lName", name.length > 1 ? name[1] : "")));
            }
        }
        return with(env(200, "Running trips"), "data", list);
    }

    private JSONObject rideLater(Account a, Req r) {
        if (!"yes".equalsIgnoreCase(s.settings.optString("isScheduleEnable"))) {
            return env(403, "Scheduled rides are not available");
        }
        double lat = num(r.p("pLat")), lng = num(r.p("pLng"));
        if (!StandInServer.inServiceArea(lat, lng)) {
            return env(800, "This location is outside our service area");
        }
        if (s.vehicle(r.p("vType")) == null) {
            return env(404, "Records are not found");
        }
        Matcher m = SC_DATE.matcher(r.p("scDate"));
        Calendar c = Calendar.getInstance();
        try {
            if (!m.find()) {
                throw new IllegalArgumentException();
            }
            c.setTime(new SimpleDateFormat("MMM", Locale.US).parse(m.group(1)));
        } catch (Exception e) {
            return env(400, "Invalid schedule date");
        }
        int month = c.get(Calendar.MONTH);
        c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        int hour = Integer.parseInt(m.group(3)) % 12 + (m.group(5).equalsIgnoreCase("pm") ? 12 : 0);
        c.set(c.get(Calendar.YEAR), month, Integer.parseInt(m.group(2)), hour, Integer.parseInt(m.group(4)), 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() < now - DAY) {
            c.add(Calendar.YEAR, 1);
        }
        s.schedules.add(obj("_id", s.newId(), "passenger", a.id, "scDate", StandInServer.iso(c.getTimeInMillis()),
                "pAddr", r.p("pAddr"), "pLat", r.p("pLat"), "pLng", r.p("pLng"), "eAddr", r.p("eAddr"),
                "eLat", r.p("eLat"), "eLng", r.p("eLng"), "vType", r.p("vType"), "from", r.p("from"),
                "created", StandInServer.iso(now), "assigned", false));
        return env(200, "Your ride has been scheduled");
    }

    // ---------------------------------------------------------------- payments and membership

    private JSONObject cards(Account a, String op, Req r) {
        String token = r.p("token");
        switch (op) {
            case "getCards":
                return cardList(a, "Cards");
            case "addCard":
                if (token.isEmpty()) {
                    return env(400, "Card token is required");
                }
                // A Stripe token id from the stand-in carries the card's last four digits after "tok_".
                Matcher last4 = Pattern.compile("^tok_(\\d{4})").matcher(token);
                return addCard(a, last4.find() ? last4.group(1) : "0000") ? cardList(a, "Card added")
                        : env(402, "Your card was declined");
            case "deleteCard":
                JSONObject gone = card(a, token);
                if (gone == null) {
                    return env(404, "Card not found");
                }
                a.cards.remove(gone);
                if (gone.optBoolean("isDefault") && !a.cards.isEmpty()) {
                    StandInServer.put(a.cards.get(0), "isDefault", true);
                }
                if (a.cards.isEmpty() && a.paymentMethod.equals("stripe")) {
                    a.paymentMethod = a.paypalLinked ? "paypal" : "";
                }
                return env(200, "Card deleted");
            default:
                JSONObject chosen = card(a, token);
                if (chosen == null) {
                    return env(404, "Card not found");
                }
                for (JSONObject c : a.cards) {
                    StandInServer.put(c, "isDefault", c == chosen);
                }
                a.paymentMethod = "stripe";
                return with(env(200, "Default card changed"), "paymentMethod", a.paymentMethod);
        }
    }

    /** A card is kept only when billing accepts it. */
    boolean addCard(Account a, String last4) {
        if (!s.paymentAccepted) {
            return false;
        }
        a.cards.add(obj("token", "card_" + s.newId(), "last4", last4, "isDefault", a.cards.isEmpty(),
                "card_type", "Card", "maskedNumber", "**** **** **** " + last4, "paypalLinked", false));
        if (a.paymentMethod.isEmpty()) {
            a.paymentMethod = "stripe";
        }
        return true;
    }

    private static JSONObject card(Account a, String token) {
        for (JSONObject c : a.cards) {
            if (c.optString("token").equals(token)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject cardList(Account a, String message) {
        JSONArray list = new JSONArray();
        for (JSONObject c : a.cards) {
            list.put(c);
        }
        return with(env(200, message), "paymentMethod", a.paymentMethod, "paypalLinked", a.paypalLinked, "data", list);
    }

    private JSONObject changePaymentMethod(Account a, String method) {
        if (method.equals("paypal") && !a.paypalLinked) {
            return env(400, "Please link a PayPal account first");
        }
        if (method.equals("stripe") && a.cards.isEmpty()) {
            return env(400, "Please add a card first");
        }
        if (!method.equals("paypal") && !method.equals("stripe")) {
            return env(400, "Unknown payment method");
        }
        a.paymentMethod = method;
        return with(env(200, "Payment method changed"), "paymentMethod", method);
    }

    private JSONObject linkPaypal(Account a, String nonce) {
        if (nonce.isEmpty()) {
            return env(400, "Payment method nonce is required");
        }
        if (!s.paymentAccepted) {
            return env(402, "The PayPal account was declined");
        }
        a.paypalLinked = true;
        if (a.paymentMethod.isEmpty()) {
            a.paymentMethod = "paypal";
        }
        return with(env(200, "PayPal account linked"), "data", obj("_id", a.id, "nonce", nonce, "token_id", a.token));
    }

    private JSONObject plan(Account a) {
        long left = a.isMember() ? (a.memberUntil - System.currentTimeMillis() + DAY - 1) / DAY : 0;
        return obj("id", PLAN_ID, "_id", PLAN_ID, "name", "Monthly", "amount", "9.99", "active", a.isMember(),
                "cancelledMembership", a.memberCancelled, "remaining_days", String.valueOf(left));
    }

    private JSONObject buyMembership(Account a, String id) {
        if (!PLAN_ID.equals(id)) {
            return env(404, "Membership not found");
        }
        if (a.isMember()) {
            return env(409, "You are already a member");
        }
        if (!s.paymentAccepted) {
            return env(402, "Payment declined");
        }
        a.member = true;
        a.memberCancelled = false;
        a.memberUntil = System.currentTimeMillis() + 30 * DAY;
        return with(env(200, "Membership purchased"), "data", plan(a));
    }

    // ---------------------------------------------------------------- upload and gateway page

    private JSONObject upload(Req r) throws IOException {
        Part part;
        try {
            part = r.http.getPart("file");
        } catch (Exception e) {
            part = null;
        }
        if (part == null || part.getSize() == 0) {
            return env(400, "No file uploaded");
        }
        Matcher ext = Pattern.compile("\\.[A-Za-z0-9]+").matcher(String.valueOf(part.getSubmittedFileName()));
        String path = "/uploads/" + s.newId() + (ext.find() ? ext.group() : "");
        s.uploads.put(path, StandInServer.readAll(part.getInputStream()));
        return with(env(201, "successfully upload"), "imagePath", s.getBaseUrl() + path);
    }

    /** payment_init1.php shows the card form; payment_complete.php stores the card if billing accepts it. */
    String gateway(String page, javax.servlet.http.HttpServletRequest req) {
        Account a = s.accounts.get(req.getParameter("id") == null ? "" : req.getParameter("id"));
        String body;
        if (a == null) {
            body = "<p>Unknown customer.</p>";
        } else if (page.equals("payment_init1.php")) {
            body = "<form method='get' action='payment_complete.php'><input type='hidden' name='id' value='" + a.id
                    + "'><input name='card_number' placeholder='Card number'><input name='expiry' placeholder='MM/YY'>"
                    + "<input name='cvv' placeholder='CVV'><button type='submit'>Add card</button></form>";
        } else if (page.equals("payment_complete.php")) {
            String number = req.getParameter("card_number") == null ? "" : req.getParameter("card_number").replaceAll("\\D", "");
            body = number.length() < 12 ? "<p>Invalid card number.</p>"
                    : addCard(a, number.substring(number.length() - 4)) ? "<p>Card added.</p>" : "<p>Card declined.</p>";
        } else {
            body = "<p>Not found.</p>";
        }
        return "<html><body>" + body + "</body></html>";
    }
}
