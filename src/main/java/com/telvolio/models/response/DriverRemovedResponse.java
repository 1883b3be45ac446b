/*
 * Adds a lat/lng pair beside the Driver payload, kept apart from the driver's own coordinates.
 */
package com.telvolio.models.response;

public class DriverRemovedResponse extends CommonResponse {

    private String lat;
    private String lng;
    private Driver data;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public Driver getData() {
        return data;
    }
}
