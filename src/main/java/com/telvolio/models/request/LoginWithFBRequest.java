/*
 * Gathers the values of a Facebook login through setters only; nothing in the class reads them
 * back.
 */
package com.telvolio.models.request;

/**
 * JSON body of loginFacebook and loginAndLinkFacebook.
 */
public class LoginWithFBRequest {

    /**
     * Every field is a String and starts null, so any value not set stays null in the built
     * object.
     */
    private String facebookUserId;
    private String phone;
    private String pinCode;
    private String deviceType;
    private String regId;
    private String appVersion;
    /**
     * Coordinates go as strings, so the caller chooses their number format and precision.
     */
    private String latitude;
    private String longitude;
    private String userType;

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
