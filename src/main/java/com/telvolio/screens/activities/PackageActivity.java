/*
 * Shows the user's membership list. onCreate requests the list from CabApi and shows a loading
 * dialog, then connects an empty list through MembershipAdapter to a vertical RecyclerView. When
 * the response arrives, membershipCallback closes the dialog. On success it appends a returned
 * entry to that same list and tells the adapter to redraw. Errors and failures are shown as debug
 * messages.
 */
package com.telvolio.screens.activities;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.MemberShipData;
import com.telvolio.models.response.GetMembershipListResponse;
import com.telvolio.screens.helpers.adapters.MembershipAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class PackageActivity extends BaseActivity {
    private PackageActivity self;
    private CabApi cabApi;
    MembershipAdapter membershipAdapter;
    private RecyclerView membershipList;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to membershipAdapter; the callback adds to this same instance, so
     * replacing it after the adapter is built would leave the adapter showing the old list.
     */
    ArrayList<MemberShipData> memberships;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.add_card_membership));

        self=this;
        cabApi = new CabApi();

        cabApi.fetchMembershipList(self, membershipCallback);
        DialogManager2.INSTANCE.showLoadingDialog(self);


        memberships = new ArrayList<MemberShipData>();
        membershipAdapter = new MembershipAdapter(self, memberships);

        membershipList = findViewById(R.id.rc_MembershipList);
        layoutManager = new LinearLayoutManager(self);
        membershipList.setLayoutManager(layoutManager);
        membershipList.setItemAnimator(new DefaultItemAnimator());
        membershipList.setAdapter(membershipAdapter);



    }

    private ApiCallback membershipCallback = new ApiCallbackAdapter() {

        @Override
        public void onMembershipListLoaded(GetMembershipListResponse response) {
            DialogManager2.INSTANCE.dismissDialog();

            // Only index 0 of the response data is added, so a response holding three memberships
            // still yields one row; an empty data list would make get(0) throw.
            if (response.isSuccess()) {
                memberships.add(response.getData().get(0));
                membershipAdapter.notifyDataSetChanged();
                DialogManager2.INSTANCE.dismissDialog();
            } else{
                AppUtils.showDebugMessage(self, response.getMessage());
            }
        }

        @Override
        public void onFailure(String message) {
            // Closes the loading dialog before reporting, so a failed request does not leave the
            // screen blocked.
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.showDebugMessage(self, message);
            super.onFailure(message);
        }
    };
}
