/*
 * Holds a list of TripHistoryInProgressData; getData returns the stored list itself, not a copy.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.TripHistoryInProgressData;

import java.util.ArrayList;

public class TripHistoryInProgressResponse extends CommonResponse {
    private ArrayList<TripHistoryInProgressData> data;

    public ArrayList<TripHistoryInProgressData> getData() {
        return data;
    }
}
