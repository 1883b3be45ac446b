/*
 * Adds a single MemberShipData, read from the data key, to the inherited CommonResponse fields.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.MemberShipData;

public class GetMembership extends CommonResponse {

    private MemberShipData data;

    public MemberShipData getData() {
        return data;
    }

    public void setData(MemberShipData data) {
        this.data = data;
    }
}
