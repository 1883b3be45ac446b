/*
 * Carries a named place with its address, postal code and coordinates between Android components
 * as a Parcelable. writeToParcel flattens the five fields in a fixed order, and CREATOR rebuilds
 * an instance by reading them back in that same order through the five-argument constructor.
 */
package com.telvolio.models.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class PlacesResult implements Parcelable {

    public String name;
    public String address;
    public String postalCode;
    public double latitude;
    public double longitude;

    public PlacesResult(String name, String address, double latitude, double longitude) {
        // Fills postalCode with an empty string, so this path never leaves it null.
        this(name, address, "", latitude, longitude);
    }

    public PlacesResult(String name, String address, String postalCode, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.postalCode = postalCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng getLatLng() {
        // Builds a fresh LatLng on each call, so the caller gets a separate object, not a view of
        // these fields.
        return new LatLng(latitude, longitude);
    }

    public void setLatLng(LatLng latLng) {
        // Throws NullPointerException when latLng is null.
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly; swapping two strings would silently swap
        // name, address or postalCode on read.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(postalCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<PlacesResult> CREATOR = new Creator<PlacesResult>() {
        @Override
        public PlacesResult createFromParcel(Parcel in) {
            return new PlacesResult(in.readString(), in.readString(), in.readString(), in.readDouble(), in.readDouble());
        }

        @Override
        public PlacesResult[] newArray(int size) {
            return new PlacesResult[size];
        }
    };
}
