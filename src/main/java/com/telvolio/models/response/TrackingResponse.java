/*
 * Wraps one Data object that holds a trip id, a position as lat and lng, and an angle and an eta
 * kept as text.
 */
package com.telvolio.models.response;

public class TrackingResponse extends CommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String tripId;
        /**
         * lat and lng are primitive doubles, so a Data whose fields were never set reads 0.0
         * rather than null.
         */
        private double lat;
        private double lng;
        private String angle;
        private String eta;

        public String getTripId() {
            return tripId;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getAngle() {
            return angle;
        }

        public String getEta() {
            return eta;
        }
    }
}
