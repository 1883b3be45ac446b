/*
 * Describes one trip entry as read from JSON through Gson: addresses, status, trip number, id and
 * payment type, plus a nested Driver object. Accessors pass values through unchanged except
 * getPaymentType, which capitalizes the stored text.
 */
package com.telvolio.models.data;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

public class TripHistoryInProgressData {
    private String end_address;
    private String status;
    private String start_address;
    private String trip_no;
    /**
     * The "driver_id" key holds a nested object mapped to Driver, not a plain id string; the
     * driver's own _id sits inside that object.
     */
    private Driver driver_id;
    private String _id;
    @SerializedName(value = "payment_type")
    private String paymentType;

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public Driver getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(Driver driver_id) {
        this.driver_id = driver_id;
    }

    /**
     * Example: a stored "cash" comes back as "Cash"; StringUtils.capitalize returns null for a
     * null input and leaves an empty string empty.
     */
    public String getPaymentType() {
        // Returns the value after StringUtils.capitalize rather than the raw stored text, so the result may
        // differ from what setPaymentType was given.
        return StringUtils.capitalize(paymentType);
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Inner class for the driver object; fName, lName and _id bind to JSON keys spelled exactly
     * like the fields, and the accessors add no defaults.
     */
    public class Driver {
        private String lName;

        private String _id;

        private String fName;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getLName() {
            return lName;
        }

        public void setLName(String lName) {
            this.lName = lName;
        }

        public String getFName() {
            return fName;
        }

        public void setFName(String fName) {
            this.fName = fName;
        }

    }


}
