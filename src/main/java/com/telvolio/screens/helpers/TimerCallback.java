/*
 * Callback run with a message when a timer ends; DialogManager passes an empty string.
 */
package com.telvolio.screens.helpers;

public interface TimerCallback {
    void onTimerFinished(String message);
}
