/*
 * Callback with one no-argument method, used to signal that an action happened.
 */
package com.telvolio.screens.helpers;

public interface VoidCallback {
    void onAction();
}
