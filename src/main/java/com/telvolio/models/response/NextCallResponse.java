/*
 * Adds driver id, name and a nested trip holding only its id; trip stays null until something
 * fills it.
 */
package com.telvolio.models.response;

public class NextCallResponse extends CommonResponse {

    private String driver_id;
    private String driver_name;
    private Trip trip;

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public Trip getTrip() {
        return trip;
    }

    public static class Trip {

        private String _id;

        public String get_id() {
            return _id;
        }
    }
}
