/*
 * Holds app-wide configuration read from JSON via Gson: payment options, version numbers,
 * language, currency, distance unit, links, support contacts and feature flags. Annotated fields
 * bind to their @SerializedName key, and the rest bind to their own field name. Most accessors
 * pass values through, but a few getters substitute defaults for empty values or reshape the text,
 * so getter output is not always what was stored. Feature switches such as isStripeEnable or
 * isScheduleEnable are kept as strings, so callers compare text rather than read booleans.
 */
package com.telvolio.models.data;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

public class Settings {
    @SerializedName("payment_type")
    private String paymentType;
    /**
     * Filled from the key "passenger_app_version"; with only a getter, deserialization is the sole
     * way this field gets a value.
     */
    @SerializedName(value = "passenger_app_version")
    private String app_version;
    /**
     * Filled from the key "referral_amount", not "promo_price"; getPromo_price then guards it
     * against empty input.
     */
    @SerializedName("referral_amount")
    private String promo_price;
    /**
     * Unannotated fields like this one bind to the JSON key spelled exactly as the field name, so
     * renaming the field changes which key is read.
     */
    private String service_list_version;
    private String app_language;
    private String app_currency;
    private String app_distance_unit;
    private String cloudinary_sec_key;
    private String cloudinary_apikey;
    private String cloudinary_name;
    private String cloudinary_url;
    /**
     * The JSON key is "terms_p"; getTerms falls back to a default link when it is empty.
     */
    @SerializedName("terms_p")
    private String terms;
    /**
     * Read from "privacy_link_p"; unlike terms, getPrivacy gives no default and may return null.
     */
    @SerializedName("privacy_link_p")
    private String privacy;
    private String social_msg;
    private String referral_msg;
    private String call_center_number;
    private String customer_support_p;
    private String customer_support_email;
    @SerializedName("licenceExpDays")
    private String licenceExpDays;
    @SerializedName(value = "stripe_env")
    private String stripe_env;
    /**
     * Flag kept as text, as are isPaypalEnable, isScheduleEnable and isMaskingEnable; no getter
     * converts it to a boolean.
     */
    private String isStripeEnable;
    private String isPaypalEnable;

    /**
     * Test and live publishable keys are stored side by side; nothing in this class chooses
     * between them using stripe_env.
     */
    @SerializedName(value = "stripe_test_pubKey")
    private String stripeTestPubKey;
    @SerializedName(value = "stripe_live_pubKey")
    private String stripeLivePubKey;
    @SerializedName(value = "isScheduleEnable")
    private String isScheduleEnable;
    @SerializedName(value = "isMaskingEnable")
    private String isMaskingEnable;
    /**
     * Read from "cancel_time" as text; there is no setter, so only deserialization fills it.
     */
    @SerializedName(value = "cancel_time")
    private String cancel_time;
    private String app_date_format;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getStripeTestPubKey() {
        return stripeTestPubKey;
    }

    public void setStripeTestPubKey(String stripeTestPubKey) {
        this.stripeTestPubKey = stripeTestPubKey;
    }

    public String getStripeLivePubKey() {
        return stripeLivePubKey;
    }

    public void setStripeLivePubKey(String stripeLivePubKey) {
        this.stripeLivePubKey = stripeLivePubKey;
    }

    public String getLicenceExpDays() {
        return licenceExpDays;
    }

    public void setLicenceExpDays(String licenceExpDays) {
        this.licenceExpDays = licenceExpDays;
    }

    /**
     * Example: an empty referral_amount yields "0", while "5" comes back as "5".
     */
    public String getPromo_price() {
        // Falls back to "0" whenever StringUtils.isNotEmpty rejects the stored value, so the caller gets a
        // number-like string instead of the raw value.
        return StringUtils.isNotEmpty(promo_price) ? promo_price : "0";
    }

    public void setPromo_price(String promo_price) {
        this.promo_price = promo_price;
    }


    /**
     * Returns the raw text; no unit or number conversion is done here.
     */
    public String getCancel_time() {
        return cancel_time;
    }


    /**
     * Service list version, call center number and distance unit have getters only, so their
     * values come solely from deserialization.
     */
    public String getService_list_version() {
        return service_list_version;
    }

    public String getCall_center_number() {
        return call_center_number;
    }


    public String getTerms() {
        // When StringUtils.isNotEmpty rejects the stored value, a fixed default URL is returned instead.
        return StringUtils.isNotEmpty(terms) ? terms : "http://www.google.com";
    }


    public String getApp_version() {
        return app_version;
    }

    public String getCustomer_support_p() {
        return customer_support_p;
    }


    public void setCustomer_support_p(String customer_support_p) {
        this.customer_support_p = customer_support_p;
    }

    public String getCustomer_support_email() {
        // When StringUtils.isNotEmpty rejects the stored value, a fixed default address is returned
        // instead.
        return StringUtils.isNotEmpty(customer_support_email) ? customer_support_email : "support@test.com";
    }

    public void setCustomer_support_email(String customer_support_email) {
        this.customer_support_email = customer_support_email;
    }

    public String getApp_language() {
        return app_language;
    }

    public void setApp_language(String app_language) {
        this.app_language = app_language;
    }

    /**
     * Appends one space to whatever is stored, so "USD" becomes "USD " and callers can place an
     * amount right after it; a null field yields "null " because string concatenation renders null
     * as that text.
     */
    public String getApp_currency() {
        return app_currency + " ";
    }

    public void setApp_currency(String app_currency) {
        this.app_currency = app_currency;
    }

    public String getIsMaskingEnable() {
        return isMaskingEnable;
    }

    public void setIsMaskingEnable(String isMaskingEnable) {
        this.isMaskingEnable = isMaskingEnable;
    }

    public String getIsScheduleEnable() {
        return isScheduleEnable;
    }

    public void setIsScheduleEnable(String isScheduleEnable) {
        this.isScheduleEnable = isScheduleEnable;
    }

    public String getApp_date_format() {
        return app_date_format;
    }

    public void setApp_date_format(String app_date_format) {
        this.app_date_format = app_date_format;
    }

    public String getCloudinary_sec_key() {
        return cloudinary_sec_key;
    }

    public void setCloudinary_sec_key(String cloudinary_sec_key) {
        this.cloudinary_sec_key = cloudinary_sec_key;
    }

    public String getCloudinary_apikey() {
        return cloudinary_apikey;
    }

    public void setCloudinary_apikey(String cloudinary_apikey) {
        this.cloudinary_apikey = cloudinary_apikey;
    }

    public String getCloudinary_name() {
        return cloudinary_name;
    }

    public void setCloudinary_name(String cloudinary_name) {
        this.cloudinary_name = cloudinary_name;
    }

    public String getCloudinary_url() {
        return cloudinary_url;
    }

    public void setCloudinary_url(String cloudinary_url) {
        this.cloudinary_url = cloudinary_url;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getSocial_msg() {
        return social_msg;
    }

    public void setSocial_msg(String social_msg) {
        this.social_msg = social_msg;
    }

    public String getReferral_msg() {
        return referral_msg;
    }

    public void setReferral_msg(String referral_msg) {
        this.referral_msg = referral_msg;
    }


    public String getApp_distance_unit() {
        return app_distance_unit;
    }


    public String getStripe_env() {
        return stripe_env;
    }

    public void setStripe_env(String stripe_env) {
        this.stripe_env = stripe_env;
    }

    public String getIsStripeEnable() {
        return isStripeEnable;
    }

    public void setIsStripeEnable(String isStripeEnable) {
        this.isStripeEnable = isStripeEnable;
    }

    public String getIsPaypalEnable() {
        return isPaypalEnable;
    }

    public void setIsPaypalEnable(String isPaypalEnable) {
        this.isPaypalEnable = isPaypalEnable;
    }
}
