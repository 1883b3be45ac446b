/*
 * Holds membership values that are read-only except for the active flag, which has the only
 * setter.
 */
package com.telvolio.models.data;

public class MemberShipData {

    private String id;
    /**
     * Amount and remaining days are strings, so any arithmetic needs parsing first.
     */
    private String amount;
    private String remaining_days;
    private boolean active;
    private boolean cancelledMembership;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCancelledMembership() {
        return cancelledMembership;
    }
}
