package com.telvolio.models.response;

import com.telvolio.models.data.VehicleListData;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * cityName and banner_image are read from keys of the same names. The vehicle list comes from
 * "data".
 */
public class VehicleListResponse extends CommonResponse {

    private String cityName;
    private ArrayList<VehicleListData> data;
    private String banner_image;

    public ArrayList<VehicleListData> getData() {
        return data;
    }

    public void setData(ArrayList<VehicleListData> data) {
        this.data = data;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    /**
     * Only this getter turns a value rejected by StringUtils.isNotEmpty into an empty string. getData and
     * getBanner_image may return null.
     */
    public String getCityName() {
        return StringUtils.isNotEmpty(cityName) ? cityName : "";
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
