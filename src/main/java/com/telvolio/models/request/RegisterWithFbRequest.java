/*
 * Gathers the registration values of a Facebook-linked account through write-only setters; nothing
 * in the class reads them back.
 */
package com.telvolio.models.request;

/**
 * JSON body of addPassengerFacebook.
 */
public class RegisterWithFbRequest {

    /**
     * All string fields start null and stay so unless their setter runs; the class fills in no
     * defaults.
     */
    private String facebookUserId;
    private String phone;
    /**
     * Held apart from phone; nothing here joins or checks the two.
     */
    private String ccode;
    private String pinCode;
    private String firstName;
    private String lastName;
    private String email;
    private String imageLink;
    private String address;
    private String referalCode;
    private String userType;
    /**
     * deviceType, pushType and regId are free strings; no allowed values are enforced here.
     */
    private String deviceType;
    private String pushType;
    private String regId;
    private String appVersion;
    /**
     * Coordinates are plain strings, leaving number format and precision to the caller.
     */
    private String lat;
    private String lng;
    /**
     * A primitive, so it is false unless setAgree(true) is called; unlike the strings it can never
     * be null.
     */
    private boolean agree;

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReferalCode(String referalCode) {
        this.referalCode = referalCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
