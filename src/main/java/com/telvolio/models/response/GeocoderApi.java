/*
 * Maps a geocoding reply: a status plus results, each with a formatted address and components
 * tagged by type strings.
 */
package com.telvolio.models.response;

/**
 * Google Geocoding reply (maps/api/geocode/json).
 */
public class GeocoderApi {

    private String status;
    private Results[] results;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored array itself, so writes into it change this object; null until filled.
     */
    public Results[] getResults() {
        return results;
    }

    public static class Results {

        private Address_components[] address_components;
        private String formatted_address;

        public Address_components[] getAddress_components() {
            return address_components;
        }

        public String getFormatted_address() {
            return formatted_address;
        }
    }

    public static class Address_components {

        private String long_name;
        /**
         * One component can carry several type tags, so match by membership, not position.
         */
        private String[] types;

        public String getLong_name() {
            return long_name;
        }

        public String[] getTypes() {
            return types;
        }
    }
}
