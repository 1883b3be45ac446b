/*
 * Maps a distance matrix reply as nested arrays: each row holds elements, and each element its own
 * status plus distance and duration values.
 */
package com.telvolio.models.response;

/**
 * Google Distance Matrix reply: rows[].elements[] with distance/duration "value".
 */
public class GoogleDistanceMatrixApi {

    private String status;
    private Rows[] rows;

    public String getStatus() {
        return status;
    }

    public Rows[] getRows() {
        return rows;
    }

    public static class Rows {

        private Elements[] elements;

        public Elements[] getElements() {
            return elements;
        }
    }

    public static class Elements {

        /**
         * Checked per element, apart from the top-level status.
         */
        private String status;
        private Value distance;
        private Value duration;

        public String getStatus() {
            return status;
        }

        public Value getDistance() {
            return distance;
        }

        public Value getDuration() {
            return duration;
        }
    }

    /**
     * distance (metres) or duration (seconds).
     */
    public static class Value {

        /**
         * A string, so parse it first; for example "1500" metres becomes 1.5 km after dividing by
         * 1000.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
