/*
 * Holds one list of TripHistoryData entries plus pages; pages is a primitive int, so it reads 0
 * when never set.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.TripHistoryData;

import java.util.ArrayList;

public class TripHistoryResponse extends CommonResponse {

    private ArrayList<TripHistoryData> data;
    private int pages;

    public ArrayList<TripHistoryData> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
