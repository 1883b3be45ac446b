/*
 * Wraps one nested group of three strings that can only be read; with no setters, values arrive
 * only through the fields themselves.
 */
package com.telvolio.models.data;

public class ContactUsData {

    private PassengerSupports passenger_supports;

    /**
     * Returns null until something fills the nested object.
     */
    public PassengerSupports getPassenger_supports() {
        return passenger_supports;
    }

    public static class PassengerSupports {

        private String email;
        private String call;
        private String whatsapp;

        public String getEmail() {
            return email;
        }

        public String getCall() {
            return call;
        }

        public String getWhatsapp() {
            return whatsapp;
        }
    }
}
