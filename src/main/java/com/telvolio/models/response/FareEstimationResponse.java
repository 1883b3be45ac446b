/*
 * Holds a fare estimate inside the data object as two price ranges and a membership flag. The
 * est/uLmt pair fills lowerLimit and upperLimit, and the mest/muLmt pair fills the fields named
 * for non-members. Nothing here chooses which range to show; that is left to the caller.
 */
package com.telvolio.models.response;

import com.google.gson.annotations.SerializedName;

public class FareEstimationResponse extends CommonResponse {

    private FareEstimationData data;

    public FareEstimationData getData() {
        return data;
    }

    public void setData(FareEstimationData data) {
        this.data = data;
    }

    public class FareEstimationData {

        /**
         * Limits arrive as strings and are returned as stored. Nothing parses them as numbers or
         * checks that the lower value is below the upper one.
         */
        @SerializedName("est")
        private String lowerLimit;
        @SerializedName("uLmt")
        private String upperLimit;
        @SerializedName("mest")
        private String nonmemberLowerLimit;
        @SerializedName("muLmt")
        private String nonmemberUpperLimit;

        /**
         * As a primitive boolean this reads false if nothing sets it, so a response without the
         * member key looks the same as an inactive membership.
         */
        @SerializedName("member")
        boolean memberShipActive;


        public String getNonmemberLowerLimit() {
            return nonmemberLowerLimit;
        }

        public void setNonmemberLowerLimit(String nonmemberLowerLimit) {
            this.nonmemberLowerLimit = nonmemberLowerLimit;
        }

        public String getNonmemberUpperLimit() {
            return nonmemberUpperLimit;
        }

        public void setNonmemberUpperLimit(String nonmemberUpperLimit) {
            this.nonmemberUpperLimit = nonmemberUpperLimit;
        }

        public boolean isMemberShipActive() {
            return memberShipActive;
        }

        public void setMemberShipActive(boolean memberShipActive) {
            this.memberShipActive = memberShipActive;
        }

        public String getLowerLimit() {
            return lowerLimit;
        }

        public void setLowerLimit(String lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        public String getUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(String upperLimit) {
            this.upperLimit = upperLimit;
        }
    }
}
