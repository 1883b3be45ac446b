package com.telvolio.models.data;

/**
 * "data" of the settings reply: {"settings": {...}}.
 */
public class SettingsData {

    private Settings settings;

    public Settings getSettings() {
        return settings;
    }
}
