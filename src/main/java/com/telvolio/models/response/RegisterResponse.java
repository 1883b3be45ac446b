/*
 * Carries the registered User under the data key and the region services under regionServices. It
 * has the same two fields as LoginResponse, but no support, banner or linked-account fields.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.User;
import com.telvolio.models.data.VehicleListData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RegisterResponse extends CommonResponse {

    private User data;
    @SerializedName("regionServices")
    private ArrayList<VehicleListData> vehicle_data;

    public User getUser() {
        return data;
    }

    public void setUser(User user) {
        this.data = user;
    }

    public ArrayList<VehicleListData> getVehicle_data() {
        return vehicle_data;
    }

    public void setVehicle_data(ArrayList<VehicleListData> vehicle_data) {
        this.vehicle_data = vehicle_data;
    }
}
