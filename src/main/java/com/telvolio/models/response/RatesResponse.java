package com.telvolio.models.response;

import com.telvolio.models.data.VehicleListData;

import java.util.ArrayList;

/**
 * One entry per vehicle type of the fence around the sent point.
 */
public class RatesResponse extends CommonResponse {

    private ArrayList<VehicleListData> data;

    public ArrayList<VehicleListData> getData() {
        return data;
    }
}
