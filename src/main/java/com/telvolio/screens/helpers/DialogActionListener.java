/*
 * Listener with two no-argument callbacks, one for a positive and one for a negative choice.
 */
package com.telvolio.screens.helpers;

public interface DialogActionListener {

    void onPositiveClick();

    void onNegativeClick();
}
