/*
 * Holds a driver's id, name, position and two flags; only the position has setters, so a driver's
 * location can be updated in place.
 */
package com.telvolio.models.response;

public class Driver {

    private String _id;
    private String full_name;
    /**
     * Coordinates are strings; parse them before building a map position.
     */
    private String current_lat;
    private String current_lng;
    private String st;
    private boolean active;

    public String get_id() {
        return _id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getCurrent_lat() {
        return current_lat;
    }

    public void setCurrent_lat(String current_lat) {
        this.current_lat = current_lat;
    }

    public String getCurrent_lng() {
        return current_lng;
    }

    public void setCurrent_lng(String current_lng) {
        this.current_lng = current_lng;
    }

    public String getSt() {
        return st;
    }

    public boolean isActive() {
        return active;
    }
}
