/*
 * Reads a masked number and a busy flag from the data object into MaskedNoData, on top of the
 * inherited CommonResponse fields.
 */
package com.telvolio.models.response;

import com.google.gson.annotations.SerializedName;

public class GetMaskedNoResponse extends CommonResponse {

    private MaskedNoData data;

    public MaskedNoData getData() {
        return data;
    }

    public void setData(MaskedNoData data) {
        this.data = data;
    }

    public class MaskedNoData {

        /**
         * The JSON key is "num". The busy field below has no annotation and is a primitive, so it
         * reads false when not set.
         */
        @SerializedName("num")
        private String maskedNo;
        private boolean busy;

        public String getMaskedNo() {
            return maskedNo;
        }

        public void setMaskedNo(String maskedNo) {
            this.maskedNo = maskedNo;
        }

        public boolean isBusy() {
            return busy;
        }

        public void setBusy(boolean busy) {
            this.busy = busy;
        }
    }
}
