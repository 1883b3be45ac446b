/*
 * Models a user profile as read from JSON through Gson, together with two nested types: City for
 * the user's city and CompanyData for the object under the "cid" key. Most accessors pass fields
 * through unchanged, but several getters reshape values. getCredit and getEmail substitute
 * defaults for empty text, getI_agree turns a string into a boolean, and getPhone routes the
 * number through AppUtils.stripCountryCode, while getActualPhone and getPhonePlusSign expose the
 * raw value. Flags such as isCard, isMember and paypalLinked are primitives, so an absent key
 * reads as false.
 */
package com.telvolio.models.data;

import com.telvolio.util.AppUtils;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

public class User {

    /**
     * Credit balance kept as text; getCredit maps empty to "0" but does not check that the text is
     * numeric.
     */
    private String credits;
    private String fname;
    /**
     * Filled from the JSON key "pImg"; the accessors keep the img_id name.
     */
    @SerializedName(value = "pImg")
    private String img_id;
    private String _id;
    private String email;
    private String phone;
    /**
     * token_id and reg_id are plain text, and their accessors apply no transformation.
     */
    private String token_id;
    private String promo_price;
    private String promo_code;
    /**
     * Read from "promo_message"; getPromo_msg returns it unchanged, possibly null.
     */
    @SerializedName(value = "promo_message")
    private String promo_msg;
    private City city;
    private String pin_code;
    private Providers providers;
    /**
     * Rating is kept as text; no parsing or range check happens in this class.
     */
    private String rating;
    private String referral_id;
    private String reg_id;
    private String lname;
    /**
     * Primitive boolean bound to the key "isCard"; it is false when the key is missing, with
     * isCard() and setCard as its accessors.
     */
    private boolean isCard;

    /**
     * The birth date is read from "dob" and stays as unparsed text.
     */
    @SerializedName(value = "dob")
    private String dateOfBirth;
    /**
     * Stored as text and exposed only as a boolean through getI_agree, so a value like "yes" reads
     * as false.
     */
    private String i_agree;
    private String authorizeNo;
    private String notification_status;
    /**
     * Bound to the key "isLoggedIn" like any unannotated field, and also settable through
     * setLoggedIn.
     */
    private boolean isLoggedIn;
    private String bankaccount_id;
    private String distributor_id;
    private String device_type;
    private String xflow_userid;
    /**
     * The "cid" key must hold an object, which maps to the inner CompanyData class.
     */
    @SerializedName(value = "cid")
    private CompanyData companyData;
    private String address;
    /**
     * Read from "paypalLinked"; it is false when the key is absent and is accessed through
     * isPaypalLinked.
     */
    @SerializedName(value = "paypalLinked")
    private boolean paypalLinked;
    /**
     * Primitive, so a missing "isMember" key leaves it false; getIsMember returns it as is.
     */
    @SerializedName(value = "isMember")
    private boolean isMember;

    @SerializedName(value = "paymentMethod")
    private String paymentMethod;
    /**
     * paymentMethod and paymentType are two separate fields, read from different keys and returned
     * unchanged.
     */
    @SerializedName(value = "payment_type")
    private String paymentType;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public boolean getIsMember() {
        return isMember;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public String getDistributor_id() {
        return distributor_id;
    }

    public void setDistributor_id(String distributor_id) {
        this.distributor_id = distributor_id;
    }

    public String getXflow_userid() {
        return xflow_userid;
    }

    public void setXflow_userid(String xflow_userid) {
        this.xflow_userid = xflow_userid;
    }

    public String getBankaccount_id() {
        return bankaccount_id;
    }

    public void setBankaccount_id(String bankaccount_id) {
        this.bankaccount_id = bankaccount_id;
    }

    /**
     * Declared between methods, yet Gson binds it like any other field, from the key "sponser_id".
     */
    private String sponser_id;

    public String getSponser_id() {
        return sponser_id;
    }

    public void setSponser_id(String sponser_id) {
        this.sponser_id = sponser_id;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCredit() {
        // The getter and setter are named for "credit", but the field and its JSON key are
        // "credits". Returns "0" when StringUtils.isNotEmpty rejects the stored value.
        return StringUtils.isNotEmpty(credits) ? credits : "0";
    }

    public void setCredit(String credits) {
        this.credits = credits;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getReferral_id() {
        return referral_id;
    }

    public void setReferral_id(String referral_id) {
        this.referral_id = referral_id;
    }

    /**
     * Bound to the key "__v" and read through get__v.
     */
    private String __v;

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }


    public Providers getProviders() {
        return providers;
    }

    public void setProviders(Providers providers) {
        this.providers = providers;
    }

    public boolean isCard() {
        return isCard;
    }

    public void setCard(boolean card) {
        isCard = card;
    }

    public String getAuthorizeNo() {
        return authorizeNo;
    }

    public void setAuthorizeNo(String authorizeNo) {
        this.authorizeNo = authorizeNo;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNotification_status() {
        return notification_status;
    }

    public void setNotification_status(String notification_status) {
        this.notification_status = notification_status;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public boolean getI_agree() {
        // Only the text "true", in any letter case, yields true; a missing value yields false.
        return "true".equalsIgnoreCase(i_agree);
    }

    public void setI_agree(String i_agree) {
        this.i_agree = i_agree;
    }

    public String getReg_id() {
        return reg_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }


    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getEmail() {
        // Returns an empty string instead of the stored value whenever StringUtils.isNotEmpty rejects it.
        return StringUtils.isNotEmpty(email) ? email : "";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes the same _id field as set_id, so either setter replaces the value the other one
     * stored.
     */
    public void setId(String id) {
        this._id = id;
    }

    /**
     * Returns the stored number after AppUtils.stripCountryCode, so the result may differ from
     * what setPhone stored; getActualPhone gives the raw value.
     */
    public String getPhone() {
        return AppUtils.stripCountryCode(phone);
    }
    /**
     * Raw stored number, with nothing stripped or added.
     */
    public String getActualPhone() {
        return phone;
    }

    /**
     * Prefixes "+" to the raw field without checking it, so "123" gives "+123", and a null phone
     * gives "+null" through string concatenation.
     */
    public String getPhonePlusSign() {
        return "+" + phone;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPromo_price() {
        return promo_price;
    }

    public void setPromo_price(String promo_price) {
        this.promo_price = promo_price;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public String getPromo_msg() {
        return promo_msg;
    }

    public void setPromo_msg(String promo_msg) {
        this.promo_msg = promo_msg;
    }


    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public CompanyData getCompanyData() {
        return companyData;
    }

    public void setCompanyData(CompanyData companyData) {
        this.companyData = companyData;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public boolean isPaypalLinked() {
        return paypalLinked;
    }

    public void setPaypalLinked(boolean paypalLinked) {
        this.paypalLinked = paypalLinked;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Inner class for the "city" object; only getName substitutes an empty string for an empty
     * name, while get_id returns the raw id.
     */
    public class City {
        private String name;

        private String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            // Returns an empty string instead of the stored name whenever StringUtils.isNotEmpty rejects
            // it.
            return StringUtils.isNotEmpty(name) ? name : "";
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Inner class for the object under "cid". get_id and getName return an empty string for empty
     * values, while the other getters pass their fields through. is_deleted, status and the
     * coordinates are all kept as text.
     */
    public class CompanyData {
        private String is_deleted;

        private String _id;

        private String status;

        private String address;

        private String createdAt;

        private String name;

        private String __v;

        /**
         * Coordinates stay as strings, so callers must parse lng and lat before using them as
         * numbers.
         */
        private String lng;

        private String lat;

        public String getIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String get_id() {
            // The branch order here is the reverse of the isNotEmpty-based getters: the stored value is
            // returned only when StringUtils.isEmpty is false, otherwise an empty string.
            return StringUtils.isEmpty(_id) ? "" : _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getName() {
            // Same pattern as get_id: an empty string when StringUtils.isEmpty accepts the name.
            return StringUtils.isEmpty(name) ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String get__v() {
            return __v;
        }

        public void set__v(String __v) {
            this.__v = __v;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        /**
         * Concatenates every raw field, bypassing the empty-string defaults of get_id and getName,
         * so a missing value shows as "null" inside the "ClassPojo [...]" text.
         */
        @Override
        public String toString() {
            return "ClassPojo [is_deleted = " + is_deleted + ", _id = " + _id + ", status = " + status + ", address = " + address + ", createdAt = " + createdAt + ", name = " + name + ", __v = " + __v + ", lng = " + lng + ", lat = " + lat + "]";
        }
    }
}
