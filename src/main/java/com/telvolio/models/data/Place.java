package com.telvolio.models.data;

/**
 * A Google Places search result; distance and postalCode are filled in by the app.
 */
public class Place {

    public String id;
    public String name;
    public String vicinity;
    public Geometry geometry;
    public String distance;
    public String postalCode;

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
