/*
 * Holds saved payment cards plus the chosen method and a PayPal flag; card entries are inner Data
 * objects, each bound to its enclosing response.
 */
package com.telvolio.models.response;

import java.util.ArrayList;

public class GetCardResponse extends CommonResponse {

    private String paymentMethod;
    /**
     * Separate from each Data entry's own paypalLinked; nothing here keeps the two in step.
     */
    private boolean paypalLinked;
    private ArrayList<Data> data;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Primitive flag, so false unless something sets it.
     */
    public boolean getPaypalLinked() {
        return paypalLinked;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Inner (non-static): the payment screen builds its option rows with gr.new Data().
     */
    public class Data {

        private String token;
        private String last4;
        private boolean isDefault;
        private String card_type;
        private String maskedNumber;
        /**
         * Shadows the outer field inside Data, so paypalLinked here means this entry's flag; reach
         * the outer one through GetCardResponse.this.
         */
        private boolean paypalLinked;

        public String getToken() {
            return token;
        }

        public String getLast4() {
            return last4;
        }

        public boolean getIsDefault() {
            return isDefault;
        }

        /**
         * Unlike the outer fields, entries are mutable, so a row built with new Data() can be
         * filled in place.
         */
        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getMaskedNumber() {
            return maskedNumber;
        }

        public void setMaskedNumber(String maskedNumber) {
            this.maskedNumber = maskedNumber;
        }

        public boolean getPaypalLinked() {
            return paypalLinked;
        }

        public void setPaypalLinked(boolean paypalLinked) {
            this.paypalLinked = paypalLinked;
        }
    }
}
