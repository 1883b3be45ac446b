/*
 * Lists wallet transactions. Each row shows a status label, trip number, formatted date, payment
 * description and the sub-total in two places, each beside the stored currency symbol. Each
 * optional field is shown only when it is non-empty and is otherwise made INVISIBLE, which keeps
 * its space in the row. Known status titles and comment texts from the data are swapped for
 * localized strings by setStatusLabel and setPaymentDescription, and any text they do not
 * recognize is shown as received.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.WalletData;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter <WalletHistoryAdapter.ItemHolder> {
    /**
     * The leading space keeps the time apart from the user's date format once the two are joined.
     */
    private final String timePattern = " hh:mm a";
    /**
     * ISO timestamp with milliseconds; the trailing Z is matched as a literal character.
     */
    private final String isoDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private ArrayList<WalletData> wallets;
    private Context context;

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public WalletHistoryAdapter(Context context, ArrayList<WalletData> wallets) {
        this.wallets = wallets;
        this.context = context;
    }
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_list_item, parent, false);
        return new ItemHolder(itemView);
    }

    public void bindItemHolder(ItemHolder holder, int position) {
        // The currency symbol is read from preferences on every bind, so a changed preference
        // shows up as rows are rebound.
        holder.currencyTv.setText(AppPreferences.getCurrencySymbol());
        holder.currencyPaidTv.setText(AppPreferences.getCurrencySymbol());

        WalletData wallet = wallets.get(position);
        // Each field sets its visibility in both branches because recycled holders keep the state
        // of the row they showed before; isNotEmpty treats null and "" alike.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(wallet.getTitle())) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            setStatusLabel(wallet.getTitle(), holder.tvStatus);
        } else {
            holder.tvStatus.setVisibility(View.INVISIBLE);
        }
        // sub_total feeds both tvTotalAmount here and tvTotalTripAmount below, so both show the
        // same value.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(wallet.getSub_total())) {
            holder.tvTotalAmount.setVisibility(View.VISIBLE);
            holder.tvTotalAmount.setText(wallet.getSub_total());
        } else {
            holder.tvTotalAmount.setVisibility(View.INVISIBLE);
        }

        if (org.apache.commons.lang.StringUtils.isNotEmpty(wallet.getTrip_no())) {
            holder.tvTripId.setText(wallet.getTrip_no());
            holder.tvTripId.setVisibility(View.VISIBLE);
        } else {
            holder.tvTripId.setVisibility(View.INVISIBLE);
        }


        if (org.apache.commons.lang.StringUtils.isNotEmpty(wallet.getCreated_at())) {
            holder.tvDate.setVisibility(View.VISIBLE);
            // Reformats from the ISO pattern into the preferred date format plus a 12-hour time
            // with AM/PM.
            holder.tvDate.setText(AppUtils.reformatDate(wallet.getCreated_at(), isoDatePattern, AppPreferences.getDateFormat()+timePattern));
        } else {
            holder.tvDate.setVisibility(View.INVISIBLE);
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(wallet.getComments())) {
            setPaymentDescription(wallet.getComments(), holder.tvComment);
            holder.tvComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvComment.setVisibility(View.INVISIBLE);
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(wallet.getSub_total())) {
            holder.tvTotalTripAmount.setText(wallet.getSub_total());
            holder.tvTotalTripAmount.setVisibility(View.VISIBLE);
        } else {
            holder.tvTotalTripAmount.setVisibility(View.INVISIBLE);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvStatus)
        FontTextView tvStatus;
        @BindView(R.id.tvTripId)
        FontTextView tvTripId;
        @BindView(R.id.tvDate)
        FontTextView tvDate;
        @BindView(R.id.tvComment)
        FontTextView tvComment;
        @BindView(R.id.tvTotalAmount)
        FontTextView tvTotalAmount;
        @BindView(R.id.tvTotalTripAmount)
        FontTextView tvTotalTripAmount;
        @BindView(R.id.currencyTv)
        FontTextView currencyTv;
        @BindView(R.id.currencyPaidTv)
        FontTextView currencyPaidTv;


        /**
         * ButterKnife.bind fills the annotated fields through the generated binding, so the views
         * can be used only after this call.
         */
        ItemHolder (View v){
            super(v);
            ButterKnife.bind(this, v);

        }
    }

    public void setPaymentDescription(String comments, FontTextView tv) {
        // A String switch compares with equals, so matching is exact and case-sensitive, spacing
        // included; for example, "paid via wallet" in lower case falls to default and is shown
        // raw. comments must not be null, which the caller ensures with isNotEmpty.
        switch (comments) {
            case "Paid via wallet":
                tv.setText(context.getString(R.string.wallet_activity_paidvia_wallet));
                break;
            case "Your friend gifted you some FREE top up!":
                tv.setText(context.getString(R.string.wallet_activity_friendgifted));
                break;
            case "Cash added to your account":
                tv.setText(context.getString(R.string.wallet_activity_cash_added));
                break;
            case "Welcome! Enjoy the FREE top up from Alianzaapp !":
                tv.setText(context.getString(R.string.wallet_activity_welcomgift));
                break;
            case "Apology credit for passenger cancelling the trip after mins":
                tv.setText(context.getString(R.string.wallet_activity_passenger_canceled_apology));
                break;
            case "Penalty for cancelling trip after mins":
                tv.setText(context.getString(R.string.wallet_activity_penalty_canceled));
                break;
            case "Cancellation fee for cancelling booking after  minutes":
                tv.setText(context.getString(R.string.wallet_activity_cancellation_fee));
                break;
            case "Paid via promo":
                tv.setText(context.getString(R.string.wallet_activity_paidvia_promo));
                break;
            case "Paid via card":
                tv.setText(context.getString(R.string.wallet_activity_paidvia_card));
                break;
            default:
                // Texts that match no case are displayed untranslated.
                tv.setText(comments);
                break;
        }

    }

    public void setStatusLabel(String title, FontTextView tv) {
        // Same exact matching as above: "TOP UP" maps to the top-up label, while "Top Up" is shown
        // as it is.
        switch (title) {
            case "TOP UP":
                tv.setText(context.getString(R.string.wallet_activity_topup));
                break;
            case "EARNING":
                tv.setText(context.getString(R.string.wallet_activity_earning));
                break;
            case "FARE":
                tv.setText(context.getString(R.string.wallet_activity_fare));
                break;
            case "PENALTY":
                tv.setText(context.getString(R.string.wallet_activity_penalty));
                break;
            default:
                tv.setText(title);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // wallets must be non-null, since there is no null guard here.
        return wallets.size();
    }


}
