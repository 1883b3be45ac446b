/*
 * Wraps a client-token payload on top of the inherited CommonResponse fields: the top-level data
 * object is read into the inner ClientTokenData, which holds the token plus an `_id`, a phone and
 * an email.
 */
package com.telvolio.models.response;

import com.google.gson.annotations.SerializedName;

public class ClientTokenResponse extends CommonResponse{

    private ClientTokenData data;

    public ClientTokenData getData() {
        return data;
    }

    public void setData(ClientTokenData data) {
        this.data = data;
    }

    public class ClientTokenData {

        /**
         * The JSON key is "token" while the field is clientToken, so getClientToken and
         * setClientToken are the accessors for it.
         */
        @SerializedName("token")
        private String clientToken;
        private String _id;
        private String phone;
        private String email;

        public String getClientToken() {
            return clientToken;
        }

        public void setClientToken(String clientToken) {
            this.clientToken = clientToken;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
