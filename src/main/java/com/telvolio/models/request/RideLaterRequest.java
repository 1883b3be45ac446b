/*
 * Carries a ride booked for a later time as a Gson-mapped object: pickup and drop-off coordinates
 * and addresses, a service type, a schedule date and an `_id`. Each field has a @SerializedName,
 * so the JSON key is the short annotation value (pLat, eLng, scDate and so on), not the Java field
 * name. Renaming a Java field therefore leaves the JSON unchanged, while editing an annotation
 * changes the key that is sent. The accessors only store and return values, with no parsing or
 * checks.
 */
package com.telvolio.models.request;

import com.google.gson.annotations.SerializedName;

public class RideLaterRequest {

    /**
     * The JSON key is "from", not from_device; the getter and setter for this field sit near the
     * end of the class.
     */
    @SerializedName("from")
    private String from_device;
    @SerializedName("token_id")
    private String token_id;
    /**
     * Coordinates are kept as strings, so nothing here checks that they parse as numbers or lie
     * within latitude and longitude ranges.
     */
    @SerializedName("pLat")
    private String pickup_lat;
    @SerializedName("pLng")
    private String pickup_lng;

    @SerializedName("eLat")
    private String end_lat;
    @SerializedName("eLng")
    private String end_lng;
    @SerializedName("eAddr")
    private String end_address;

    @SerializedName("pAddr")
    private String pickup_address;
    @SerializedName("vType")
    private String service_type;
    /**
     * No date format is enforced; whatever string is set goes out under scDate.
     */
    @SerializedName("scDate")
    private String schedule_date;
    @SerializedName("_id")
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getPickup_lat() {
        return pickup_lat;
    }

    public void setPickup_lat(String pickup_lat) {
        this.pickup_lat = pickup_lat;
    }

    public String getPickup_lng() {
        return pickup_lng;
    }

    public void setPickup_lng(String pickup_lng) {
        this.pickup_lng = pickup_lng;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public String getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(String end_lng) {
        this.end_lng = end_lng;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getFrom_device() {
        return from_device;
    }

    public void setFrom_device(String from_device) {
        this.from_device = from_device;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }
}
