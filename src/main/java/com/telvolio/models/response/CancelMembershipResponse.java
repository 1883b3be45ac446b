/*
 * Adds a membership-cancellation payload to the fields inherited from CommonResponse; the field
 * has no @SerializedName, so Gson matches it under its own name, cancelMembershipData, with
 * default naming.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.CancelMembershipData;

public class CancelMembershipResponse extends CommonResponse {

    CancelMembershipData cancelMembershipData;

    public CancelMembershipData getCancelMembershipData() {
        return cancelMembershipData;
    }

    public void setCancelMembershipData(CancelMembershipData cancelMembershipData) {
        this.cancelMembershipData = cancelMembershipData;
    }
}
