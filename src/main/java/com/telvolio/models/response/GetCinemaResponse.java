/*
 * Adds the city the list belongs to, as CitiesData under the city key, and the list of CinemaData
 * under data, to the inherited CommonResponse fields.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.CinemaData;
import com.telvolio.models.data.CitiesData;

import java.util.ArrayList;

public class GetCinemaResponse extends CommonResponse {

    private CitiesData city;
    private ArrayList<CinemaData> data;

    public ArrayList<CinemaData> getData() {
        return data;
    }

    public void setData(ArrayList<CinemaData> data) {
        this.data = data;
    }

    public CitiesData getCity() {
        return city;
    }

    public void setCity(CitiesData city) {
        this.city = city;
    }
}
