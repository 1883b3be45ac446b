/*
 * Reads a generated token from data into its own nested PaypalAccountData. That is a different
 * type from the nested class of the same name in PayPalAccountResponse.
 */
package com.telvolio.models.response;

import com.google.gson.annotations.SerializedName;

public class PayPalTokenGenerateResponse extends CommonResponse {

    private PaypalAccountData data;

    public PaypalAccountData getData() {
        return data;
    }

    public void setData(PaypalAccountData data) {
        this.data = data;
    }


    public class PaypalAccountData{

        /**
         * The JSON key is "token", exposed through getPaypalToken.
         */
        @SerializedName("token")
        private String paypalToken;

        public String getPaypalToken() {
            return paypalToken;
        }

        public void setPaypalToken(String paypalToken) {
            this.paypalToken = paypalToken;
        }
    }
}
