/*
 * Reads a linked-account payload from the data object into PaypalAccountData, which holds an
 * `_id`, a nonce and a token_id, on top of the inherited CommonResponse fields.
 */
package com.telvolio.models.response;

import com.google.gson.annotations.SerializedName;

public class PayPalAccountResponse extends  CommonResponse{


    private PaypalAccountData data;

    public PaypalAccountData getData() {
        return data;
    }

    public void setData(PaypalAccountData data) {
        this.data = data;
    }

    public class PaypalAccountData{

        @SerializedName("_id")
        private String _id;
        @SerializedName("nonce")
        private String nonce;
        @SerializedName("token_id")
        private String token_id;

        /**
         * getClientToken and setClientToken read and write the same nonce field as getNonce and
         * setNonce. The two pairs are interchangeable, and a write through either is seen by both.
         */
        public String getClientToken() {
            return nonce;
        }

        public void setClientToken(String clientToken) {
            this.nonce = clientToken;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getToken_id() {
            return token_id;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }
    }
}
