/*
 * Holds one trip's details as Gson maps them from JSON: status, ids, addresses, coordinates,
 * vehicle, charges, rating and payment fields, nearly all as strings. Most getters return their
 * field unchanged, but a few reshape the value on read. The car model, car brand and payment type
 * go through StringUtils.capitalize, the full name and received amount fall back to an empty
 * string, and the mobile number passes through AppUtils.stripCountryCode. A value that is set and
 * then read back can therefore differ from what was set, so code that compares or re-sends these
 * fields must know which getter it uses.
 */
package com.telvolio.models.response;

import com.telvolio.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

public class TripDetails {

    /**
     * Declared apart from the other fields but mapped the same way, under its own name, and
     * returned without change.
     */
    private String start_balance;

    public String getStart_balance() {
        return start_balance;
    }

    public void setStart_balance(String start_balance) {
        this.start_balance = start_balance;
    }

    private String status;
    private String driver_id;
    private String trip_no;
    private String sub_total;
    /**
     * The image id arrives under the key pImg.
     */
    @SerializedName("pImg")
    private String img_id;
    /**
     * The key is trip_type, but the field and its accessors call it vehicle_type.
     */
    @SerializedName("trip_type")
    private String vehicle_type;
    private String passenger_id;
    private String trip_id;
    private String email;
    /**
     * The plate number arrives under the key pNo.
     */
    @SerializedName("pNo")
    private String plate_no;
    private String cancel_by;
    private String payment_type;
    private String company;
    private String current_lat;
    private String current_lng;
    /**
     * The total key fills total_amount; sub_total, trip_charges and the deduction fields below are
     * kept separately, and nothing here checks that they add up.
     */
    @SerializedName("total")
    private String total_amount;
    /**
     * The model key fills carModel, which getCarModel capitalizes on read.
     */
    @SerializedName("model")
    private String carModel;
    private String full_name;
    private String end_address;
    private String start_address;
    private String phone;
    /**
     * The trip_eta key fills etaTripEta, while the separate eta key fills tripTime further down;
     * the two are easy to mix up.
     */
    @SerializedName("trip_eta")
    private String etaTripEta;
    /**
     * Stored raw; getMobile_1 returns it only after AppUtils.stripCountryCode.
     */
    private String mobile_1;
    /**
     * pickup_lat and pickup_lng fill startLat and startLng, the trip's start point. current_lat
     * and current_lng above are separate fields.
     */
    @SerializedName("pickup_lat")
    private String startLat;
    @SerializedName("pickup_lng")
    private String startLng;
    @SerializedName("end_lat")
    private String endlatitude;
    @SerializedName("end_lng")
    private String endlongitude;
    /**
     * trip_distance fills estimatedDistance and distance fills tripDistance, so the field named
     * tripDistance is not the one read from the trip_distance key.
     */
    @SerializedName("trip_distance")
    private String estimatedDistance;
    @SerializedName("distance")
    private String tripDistance;
    /**
     * A primitive boolean, false when not set, and read through isdropoff().
     */
    private boolean isdropoff;
    @SerializedName("eta")
    private String tripTime;
    private String trip_charges;
    private String wallet_deduction;
    private String promo_deduction;
    private String receive_amount;
    private String rating;
    private String paymentMethod;
    @SerializedName("brand")
    private String carBrand;

    /**
     * No annotation and a primitive long, so it is 0 until set; nothing in this class updates it.
     */
    private long milliElapsed ;

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEndlatitude() {
        return endlatitude;
    }

    public void setEndlatitude(String endlatitude) {
        this.endlatitude = endlatitude;
    }

    public String getEndlongitude() {
        return endlongitude;
    }

    public void setEndlongitude(String endlongitude) {
        this.endlongitude = endlongitude;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * This returns carModel passed through StringUtils.capitalize, so the result can differ from what
     * setCarModel stored.
     */
    public String getCarModel() {
        // For example, "corolla" comes back as "Corolla". Only the first character changes, and a
        // null field returns null.
        return StringUtils.capitalize(carModel);
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    /**
     * This returns an empty string instead of the field when StringUtils.isNotEmpty rejects full_name.
     * Otherwise it returns the field passed through StringUtils.capitalize.
     */
    public String getFull_name() {
        // For example, null or "" gives "", and "abc" gives "Abc"; unlike getCarModel, this getter
        // never returns null.
        return StringUtils.isNotEmpty(full_name) ? StringUtils.capitalize(full_name) : "";
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getCancel_by() {
        return cancel_by;
    }

    public void setCancel_by(String cancel_by) {
        this.cancel_by = cancel_by;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCurrent_lng() {
        return current_lng;
    }

    public void setCurrent_lng(String current_lng) {
        this.current_lng = current_lng;
    }

    public String getCurrent_lat() {
        return current_lat;
    }

    public void setCurrent_lat(String current_lat) {
        this.current_lat = current_lat;
    }

    public String getPlate_no() {
        return plate_no;
    }

    public void setPlate_no(String plate_no) {
        this.plate_no = plate_no;
    }

    public String getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }

    public String getEtaTripEta() {
        return etaTripEta;
    }

    public void setEtaTripEta(String etaTripEta) {
        this.etaTripEta = etaTripEta;
    }

    public String getMobile_1() {
        // The result depends entirely on AppUtils.stripCountryCode, including what it returns when
        // the field is null.
        return AppUtils.stripCountryCode(mobile_1);
    }

    public void setMobile_1(String mobile_1) {
        this.mobile_1 = mobile_1;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEstimatedDistance() {
        return estimatedDistance;
    }

    public void setEstimatedDistance(String estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    public boolean isdropoff() {
        return isdropoff;
    }

    public void setIsdropoff(boolean isdropoff) {
        this.isdropoff = isdropoff;
    }

    public String getTrip_charges() {
        return trip_charges;
    }

    public void setTrip_charges(String trip_charges) {
        this.trip_charges = trip_charges;
    }

    public String getTripTime() {
        return tripTime;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public String getTripDistance() {
        return tripDistance;
    }

    public void setTripDistance(String tripDistance) {
        this.tripDistance = tripDistance;
    }

    /**
     * This gives an empty string in place of the field when StringUtils.isNotEmpty rejects receive_amount.
     */
    public String getReceive_amount() {
        // For example, null gives "" while "12.50" comes back unchanged, with no capitalization or
        // number formatting.
        return StringUtils.isNotEmpty(receive_amount) ? receive_amount : "";
    }

    public void setReceive_amount(String receive_amount) {
        this.receive_amount = receive_amount;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Like getCarModel, the read goes through StringUtils.capitalize and is not the raw field.
     */
    public String getCarBrand() {
        // A null carBrand stays null, and only the first character of a non-null value changes.
        return StringUtils.capitalize(carBrand);
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getWallet_deduction() {
        return wallet_deduction;
    }

    public void setWallet_deduction(String wallet_deduction) {
        this.wallet_deduction = wallet_deduction;
    }

    public String getPromo_deduction() {
        return promo_deduction;
    }

    public void setPromo_deduction(String promo_deduction) {
        this.promo_deduction = promo_deduction;
    }

    /**
     * This returns payment_type through StringUtils.capitalize. Compare it with getPaymentMethod, which
     * returns its own field unchanged.
     */
    public String getPayment_type() {
        // For example, "cash" reads back as "Cash", so comparing the result with a lowercase
        // constant would not match.
        return StringUtils.capitalize(payment_type);
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public long getMilliElapsed() {
        return milliElapsed;
    }

    public void setMilliElapsed(long milliElapsed) {
        this.milliElapsed = milliElapsed;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    /**
     * paymentMethod has no annotation and is a separate field from payment_type; setting one does
     * not affect the other.
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
