/*
 * Carries setting_version and a SettingsData payload on top of CommonResponse; both are only read
 * here, and nothing in the class assigns them.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.SettingsData;

public class SettingsResponse extends CommonResponse {

    private String setting_version;
    private SettingsData data;

    public String getSetting_version() {
        return setting_version;
    }

    public SettingsData getData() {
        return data;
    }
}
