/*
 * Renders membership plans as rows that show status, price and remaining days, and lets the user
 * buy or cancel a plan through CabApi. A tap on buy, or on cancel after a confirmation dialog,
 * shows a loading dialog and starts a network request. The shared membershipCallback then updates
 * the saved User's membership flag, replaces or flags the first list entry, redraws row 0 and
 * dismisses the dialog. bindItemHolder picks one of the row layouts from the model's active and
 * cancelled flags.
 */
package com.telvolio.screens.helpers.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.MemberShipData;
import com.telvolio.models.data.User;
import com.telvolio.models.response.CancelMembershipResponse;
import com.telvolio.models.response.GetMembership;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.AutoFitFontTextView;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class MembershipAdapter extends RecyclerView.Adapter {

    private ArrayList<MemberShipData> memberships;
    private Context context;
    /**
     * One CabApi instance is shared by every row for both fetch and cancel requests.
     */
    private CabApi membershipController = new CabApi();

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_top_text) FontTextView tv_top_text;
        @BindView(R.id.tv_cost_30_days) AutoFitFontTextView tv_cost_30_days;
        @BindView(R.id.tv_membership_Status) FontTextView tv_membership_Status;
        @BindView(R.id.tv_days_remaining) FontTextView tv_days_remaining;
        @BindView(R.id.tv_buy_membership) FontTextView tv_buy_membership;
        @BindView(R.id.tv_cancel) FontTextView tv_cancel;
        @BindView(R.id.bottom_ll) RelativeLayout bottom_ll;
        @BindView(R.id.remainingDays) LinearLayout remainingDays;
        @BindView(R.id.cancelLL) LinearLayout cancelLL;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Both buttons share one listener, which switches on the view id.
            tv_buy_membership.setOnClickListener(clickListener);
            tv_cancel.setOnClickListener(clickListener);
        }

        /**
         * As an instance field of the holder, this is initialised before the constructor body
         * runs, so it is non-null when it is assigned to the buttons.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.tv_buy_membership:
                        DialogManager2.INSTANCE.showLoadingDialog(context);
                        // The row's plan id is looked up at click time through getLayoutPosition.
                        // The result arrives in membershipCallback, which dismisses the loading
                        // dialog.
                        membershipController.fetchMembership(context,
                                memberships.get(getLayoutPosition()).getId(),
                                membershipCallback);
                        break;
                    case R.id.tv_cancel:
                        showCancelDialog(context, "Cancel Membership", context.getString(R.string.are_you_sure), memberships.get(getLayoutPosition()).getId());
                        break;
                }
            }
        };

    }

    /**
     * Builds a yes/no dialog that cannot be cancelled. Only the positive button starts the
     * request, after showing a loading dialog, and the negative button just closes the dialog. The
     * passed context is used for the dialog itself, while the loading dialog and the request use
     * the adapter's context.
     */
    public void showCancelDialog(Context context, String title, String message, final String membershipId) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DialogManager2.INSTANCE.showLoadingDialog(MembershipAdapter.this.context);
                        membershipController.cancelMembership(MembershipAdapter.this.context, membershipId, membershipCallback);
                    }})
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public MembershipAdapter(Context context, ArrayList<MemberShipData> memberships){
        this.memberships = memberships;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.membership_list, parent, false);
        return new ItemHolder(view);
    }

    public void bindItemHolder(ItemHolder holder, int position){
        final MemberShipData memberShipData = memberships.get(position);
        // An active plan that is not cancelled shows the cancel control and remaining days in
        // green. An active but cancelled plan and an inactive plan produce the same red layout
        // with the buy section.
        if(memberShipData.isActive() && !memberShipData.isCancelledMembership()){
            holder.cancelLL.setVisibility(View.VISIBLE);
            holder.remainingDays.setVisibility(View.VISIBLE);
            holder.tv_days_remaining.setVisibility(View.VISIBLE);
            // Every branch sets the visibility of all four containers, because a recycled holder
            // keeps whatever a previous row left.
            holder.bottom_ll.setVisibility(View.GONE);
            holder.tv_membership_Status.setTextColor(context.getResources().getColor(R.color.light_green));
            holder.tv_membership_Status.setText(context.getString(R.string.active));
            // The price text is the app currency from saved settings, a space, then the amount.
            // For example, currency USD and amount 9.99 give "USD 9.99".
            holder.tv_cost_30_days.setText(AppPreferences.getSettings().getSettings().getApp_currency() + " " + memberShipData.getAmount());
            // A remaining_days value of 12 shows "12 Days".
            holder.tv_days_remaining.setText(memberShipData.getRemaining_days() + " Days");
            holder.tv_top_text.setText(context.getString(R.string.congrats_your_discount_is_are_locked_in_already));
        }else if(memberShipData.isActive() && memberShipData.isCancelledMembership()){
            holder.cancelLL.setVisibility(View.GONE);
            holder.remainingDays.setVisibility(View.GONE);
            holder.tv_days_remaining.setVisibility(View.GONE);
            holder.bottom_ll.setVisibility(View.VISIBLE);
            holder.tv_membership_Status.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_top_text.setText(context.getString(R.string.lock_in_your_discount_for));
            holder.tv_membership_Status.setText(context.getString(R.string.in_active));
            holder.tv_cost_30_days.setText(AppPreferences.getSettings().getSettings().getApp_currency() + " " + memberShipData.getAmount());
        }
        else {
            holder.cancelLL.setVisibility(View.GONE);
            holder.remainingDays.setVisibility(View.GONE);
            holder.tv_days_remaining.setVisibility(View.GONE);
            holder.bottom_ll.setVisibility(View.VISIBLE);
            holder.tv_membership_Status.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_top_text.setText(context.getString(R.string.lock_in_your_discount_for));
            holder.tv_membership_Status.setText(context.getString(R.string.in_active));
            holder.tv_cost_30_days.setText(AppPreferences.getSettings().getSettings().getApp_currency() + " " + memberShipData.getAmount());
        }
    }

    @Override
    public int getItemCount() {
        return memberships.size();
    }

    /**
     * Buy and cancel requests from every row share this callback. Its success handlers touch index
     * 0 only, whatever row was tapped.
     */
    private ApiCallback membershipCallback = new ApiCallbackAdapter() {
        @Override
        public void onMembershipCancelled(CancelMembershipResponse data) {
            // Marks the stored user as no longer a member and saves the user, then sets the first
            // plan to inactive. notifyItemChanged(0) redraws that row, which then takes the red
            // layout because isActive is false.
            User user = AppPreferences.getUser();
            user.setIsMember(false);
            AppPreferences.saveUser(user);
            memberships.get(0).setActive(false);
            notifyItemChanged(0);
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.showToast(context, context.getString(R.string.cancellation_message));
        }

        @Override
        public void onMembershipLoaded(GetMembership data) {
            User user = AppPreferences.getUser();
            user.setIsMember(true);
            AppPreferences.saveUser(user);
            // Replaces the first entry with the plan returned by the server and redraws it.
            memberships.set(0, data.getData());
            notifyItemChanged(0);
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.showToast(context, context.getString(R.string.congrat_on_buying));
        }

        @Override
        public void onFailure(String errorMessage) {
            // Dismisses the loading dialog and shows the server's message, then passes the call to
            // the base adapter's onFailure.
            DialogManager2.INSTANCE.dismissDialog();
            AppUtils.showToast(context, errorMessage);
            super.onFailure(errorMessage);
        }
    };

}
