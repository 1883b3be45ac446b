/*
 * Adds the logged-in User, a support string, a banner image, a linked-account flag and a list of
 * region services to the inherited CommonResponse fields.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.User;
import com.telvolio.models.data.VehicleListData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginResponse extends CommonResponse {

    /**
     * The JSON key stays "data"; only the accessors call it user, so renaming this field would
     * change the key Gson reads.
     */
    private User data;
    private String support;
    private String banner_image;
    /**
     * Read through isFBLinked and written through setFbLink; neither name matches the field and
     * key fb_account_link.
     */
    private boolean fb_account_link;
    /**
     * Region services arrive under "regionServices" but are exposed as getVehicle_data.
     */
    @SerializedName("regionServices")
    private ArrayList<VehicleListData> vehicle_data;

    public User getUser() {
        return data;
    }

    public void setUser(User user) {
        this.data = user;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public ArrayList<VehicleListData> getVehicle_data() {
        return vehicle_data;
    }

    public void setVehicle_data(ArrayList<VehicleListData> vehicle_data) {
        this.vehicle_data = vehicle_data;
    }

    public boolean isFBLinked() {
        return fb_account_link;
    }

    public void setFbLink(boolean fbLink) {
        this.fb_account_link = fbLink;
    }
}
