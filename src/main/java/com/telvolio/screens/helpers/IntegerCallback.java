package com.telvolio.screens.helpers;

/**
 * Receives a running count, e.g. the number of icons loaded so far.
 */
public interface IntegerCallback {
    void onValue(int value);
}
