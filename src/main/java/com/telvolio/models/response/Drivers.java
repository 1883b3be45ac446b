/*
 * Wraps a single Driver with a setter, so it can be replaced.
 */
package com.telvolio.models.response;

public class Drivers {

    private Driver driver;

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }
}
