/*
 * Adds a list of ScheduleTripsData, read under data, to the inherited CommonResponse fields.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.ScheduleTripsData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduleTripsResponse  extends CommonResponse{


    /**
     * The explicit null start means getData returns null, not an empty list, until something sets
     * it.
     */
    @SerializedName("data")
    private ArrayList<ScheduleTripsData> data = null;

    public ArrayList<ScheduleTripsData> getData() {
        return data;
    }

    public void setData(ArrayList<ScheduleTripsData> data) {
        this.data = data;
    }
}
