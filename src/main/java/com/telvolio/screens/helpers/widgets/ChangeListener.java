/*
 * Callback contract that reports either a new int value or a change that carries no value.
 */
package com.telvolio.screens.helpers.widgets;

public interface ChangeListener {

    void onValueChanged(int value);

    void onChanged();
}
