// Stand-in for Places compat Place (not served here): the "result" of the place details web answer.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    /**
     * Holds only id, name, address and position; the real Place also gives phone number, rating,
     * types and website.
     */
    Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }
}
