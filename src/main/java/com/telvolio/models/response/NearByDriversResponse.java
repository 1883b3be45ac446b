/*
 * Read-only view of nearby drivers and an estimated-time string: the class has getters but no
 * setters.
 */
package com.telvolio.models.response;

import java.util.ArrayList;

public class NearByDriversResponse extends CommonResponse {

    private ArrayList<Drivers> drivers;
    private String est_time;

    public ArrayList<Drivers> getDrivers() {
        return drivers;
    }

    public String getEst_time() {
        return est_time;
    }
}
