/*
 * Single-method callback that hands one int value back to its caller.
 */
package com.telvolio.screens.helpers;

public interface IntCallback {
    void onValue(int value);
}
