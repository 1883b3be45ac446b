/*
 * Reads the result of an unlink call from the data object into PaypalAccountUNlinkData, which
 * holds only an `_id` and a token_id, on top of the inherited CommonResponse fields. Both
 * annotations repeat the field names, so the JSON keys match them.
 */
package com.telvolio.models.response;

import com.google.gson.annotations.SerializedName;

public class PayPalAccountUnlinkResponse extends CommonResponse {

    private PaypalAccountUNlinkData data;

    public PaypalAccountUNlinkData getData() {
        return data;
    }

    public void setData(PaypalAccountUNlinkData data) {
        this.data = data;
    }


    public class PaypalAccountUNlinkData{


        @SerializedName("_id")
        private String _id;
        @SerializedName("token_id")
        private String token_id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getToken_id() {
            return token_id;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }
    }
}
