/*
 * Single-method callback that delivers one String result to the code that registered it.
 */
package com.telvolio.screens.helpers;

public interface StringCallback {
    void onResult(String value);
}
