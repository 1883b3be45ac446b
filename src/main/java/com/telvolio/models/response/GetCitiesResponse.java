/*
 * Adds a city list, returned as the stored list itself, null until filled.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.CitiesData;

import java.util.ArrayList;

public class GetCitiesResponse extends CommonResponse {

    private ArrayList<CitiesData> data;

    public ArrayList<CitiesData> getData() {
        return data;
    }
}
