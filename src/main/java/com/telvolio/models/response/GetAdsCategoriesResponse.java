/*
 * Adds a list of AdsCategory entries read from the data key, and a separate ads_whatsapp_number
 * string, to the inherited CommonResponse fields; neither field has a default, so either getter
 * can return null.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.AdsCategory;

import java.util.ArrayList;

public class GetAdsCategoriesResponse extends CommonResponse {

    private String ads_whatsapp_number;
    private ArrayList<AdsCategory> data;


    public String getAds_whatsapp_number() {
        return ads_whatsapp_number;
    }

    public void setAds_whatsapp_number(String ads_whatsapp_number) {
        this.ads_whatsapp_number = ads_whatsapp_number;
    }

    public ArrayList<AdsCategory> getData() {
        return data;
    }

    public void setData(ArrayList<AdsCategory> data) {
        this.data = data;
    }
}
