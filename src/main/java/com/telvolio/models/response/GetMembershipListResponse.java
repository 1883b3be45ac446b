/*
 * Same shape as GetMembership, except that data holds a list of MemberShipData entries instead of
 * one.
 */
package com.telvolio.models.response;

import com.telvolio.models.data.MemberShipData;

import java.util.ArrayList;

public class GetMembershipListResponse extends CommonResponse {

    private ArrayList<MemberShipData> data;

    public ArrayList<MemberShipData> getData() {
        return data;
    }

    public void setData(ArrayList<MemberShipData> data) {
        this.data = data;
    }
}
