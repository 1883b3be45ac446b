/*
 * Holds the display values of one calendar day cell plus a selection flag, all set and read
 * through plain accessors that do no checking.
 */
package com.telvolio.models.data;

import java.util.Date;

/**
 * A day cell of the scheduler.
 */
public class CalendarData {

    /**
     * Holds a Date, not text, and stays null until setDateString is called.
     */
    private Date dateString;
    private String dayName;
    private String dayValue;
    private String month;
    /**
     * Defaults to false, and nothing here keeps the flags of other cells in step.
     */
    private boolean selected;

    public Date getDateString() {
        return dateString;
    }

    public void setDateString(Date dateString) {
        this.dateString = dateString;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getDayValue() {
        return dayValue;
    }

    public void setDayValue(String dayValue) {
        this.dayValue = dayValue;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
