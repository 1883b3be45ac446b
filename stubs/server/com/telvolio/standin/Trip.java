// Stand-in backend (company server): a ride as the server stores it, and its JSON views. Test scope only.
package com.telvolio.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.telvolio.standin.StandInServer.iso;
import static com.telvolio.standin.StandInServer.money;
import static com.telvolio.standin.StandInServer.obj;

/**
 * Mutable record of one ride, whose fields the other classes set directly. The status starts at
 * "calling". A NaN end coordinate means no drop-off was given, and a zero timestamp means that
 * stage was not reached. details() and history() render the record as JSON, writing amounts with
 * two decimals and empty strings where no driver or end is set; history() adds an invoice only
 * once finishTime is set. eta() converts the distance from the driver to the pickup, or to the
 * drop-off once started, into minutes.
 */
final class Trip {
    final String id;
    final String no;
    final Account passenger;
    final JSONObject vehicle;
    final long created = System.currentTimeMillis();
    final Set<StandInDriver> tried = new HashSet<>();
    final List<JSONObject> messages = new ArrayList<>();
    StandInDriver driver;
    String status = "calling";
    String startAddress;
    String endAddress = "";
    double pLat, pLng;
    double eLat = Double.NaN, eLng = Double.NaN;
    boolean dropOffByDriver;
    long acceptTime, startTime, finishTime, cancelTime;
    String cancelBy = "";
    String cancelReason = "";
    double cancelFee;
    double km, minutes, subTotal, promoDeduction, walletDeduction, startBalance, total, received;
    boolean paymentFailed;
    String paymentMethod = "";

    Trip(String id, String no, Account passenger, JSONObject vehicle) {
        this.id = id;
        this.no = no;
        this.passenger = passenger;
        this.vehicle = vehicle;
    }

    boolean running() {
        return status.equals("accepted") || status.equals("arrived") || status.equals("started")
                || status.equals("finished") || status.equals("feedback");
    }

    String conversationId() {
        return "conv_" + id;
    }

    /** Minutes for the driver to reach the pickup, or the drop-off once started. */
    String eta() {
        if (driver == null) {
            return "0";
        }
        boolean toEnd = status.equals("started") && !Double.isNaN(eLat);
        double d = StandInServer.km(driver.lat, driver.lng, toEnd ? eLat : pLat, toEnd ? eLng : pLng);
        return String.valueOf(StandInServer.etaMinutes(d));
    }

    JSONObject details() {
        StandInDriver d = driver;
        String end = Double.isNaN(eLat) ? "" : String.valueOf(eLat);
        String endLng = Double.isNaN(eLng) ? "" : String.valueOf(eLng);
        return obj("trip_id", id, "trip_no", no, "status", status, "driver_id", d == null ? "" : d.id(),
                "passenger_id", passenger.id, "full_name", d == null ? "" : d.name(),
                "phone", d == null ? "" : d.phone(), "mobile_1", d == null ? "" : d.phone(), "email", "",
                "pImg", d == null ? "" : d.photo(), "pNo", d == null ? "" : d.plate,
                "brand", d == null ? "" : d.brand, "model", d == null ? "" : d.model,
                "trip_type", vehicle.optString("name"), "rating", d == null ? "0" : d.rating(),
                "start_address", startAddress, "end_address", endAddress,
                "pickup_lat", String.valueOf(pLat), "pickup_lng", String.valueOf(pLng), "end_lat", end, "end_lng", endLng,
                "current_lat", d == null ? "" : String.valueOf(d.lat), "current_lng", d == null ? "" : String.valueOf(d.lng),
                "trip_eta", eta(), "eta", eta(), "trip_distance", money(km), "distance", money(km),
                "isdropoff", dropOffByDriver,
                "milliElapsed", startTime == 0 ? 0L : (finishTime > 0 ? finishTime : System.currentTimeMillis()) - startTime,
                "sub_total", money(subTotal), "total", money(total), "trip_charges", money(subTotal),
                "wallet_deduction", money(walletDeduction), "promo_deduction", money(promoDeduction),
                "start_balance", money(startBalance), "receive_amount", money(received),
                "paymentMethod", paymentMethod, "payment_type", paymentMethod, "cancel_by", cancelBy,
                "company", StandInServer.COMPANY_ID);
    }

    /** The shape of a row of the trip history. */
    JSONObject history() {
        double base = vehicle.optDouble("base_fare", 0), perKm = vehicle.optDouble("price_per_km", 0);
        double perMin = vehicle.optDouble("price_per_min", 0);
        JSONObject o = obj("_id", id, "status", status, "tripNo", no, "startAddress", startAddress,
                "endAddress", endAddress, "paymentMethod", paymentMethod,
                "acceptTime", acceptTime == 0 ? "" : iso(acceptTime), "finishTime", finishTime == 0 ? "" : iso(finishTime),
                "cancelTime", cancelTime == 0 ? "" : iso(cancelTime), "cancel_fee", money(cancelFee),
                "trip_type", vehicle.optString("name"),
                "driver", obj("name", driver == null ? "" : driver.name(), "pImg", driver == null ? "" : driver.photo()));
        if (finishTime > 0) {
            StandInServer.put(o, "invoice", obj("sub_total", money(subTotal), "km", money(km), "tripFare", money(subTotal),
                    "fareGST", "0.00", "fareLevy", "0.00", "levyGST", "0.00", "totalGST", "0.00",
                    "saving", money(promoDeduction), "baseFare", money(base), "wallet_deduction", money(walletDeduction),
                    "admin_fee", "0.00", "minutes", money(minutes), "pricePerMin", money(perMin), "pricePerKm", money(perKm),
                    "promo_deduction", money(promoDeduction), "fareNoAdmin", money(subTotal),
                    "payment_type", paymentMethod, "start_balance", money(startBalance)));
        }
        return o;
    }

    JSONArray chat() {
        JSONArray a = new JSONArray();
        for (JSONObject m : messages) {
            a.put(m);
        }
        return a;
    }
}
