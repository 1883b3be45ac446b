/*
 * Shows a list of past trips in a RecyclerView, one row per TripHistoryData. onCreateViewHolder
 * inflates list_item_trip_history into an ItemHolder whose views ButterKnife binds.
 * onBindViewHolder hands the row to bindItem, which picks the status text, colour, amount, payment
 * type and date from the trip's status, and fills in the driver name and addresses, using N/A
 * where a value is missing. A click on a row goes to the one OnItemClickListener set through
 * setListener, with the row's current position and trip.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.TripHistoryData;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import me.grantland.widget.AutofitTextView;
import org.apache.commons.lang.StringUtils;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed, not copied; getItemCount and row clicks read it live, so it must be
     * non-null and match what the RecyclerView was last told about.
     */
    private ArrayList<TripHistoryData> trips;
    /**
     * Must be set through setListener before any row is clicked; each row's click handler calls it
     * directly.
     */
    private OnItemClickListener listener;
    private Context context;
    /**
     * Appended to the user's date format from AppPreferences; in Java date pattern letters it adds
     * a 12-hour time with an AM/PM marker.
     */
    private final String timeSuffix = " hh:mm a";
    /**
     * Pattern that finish and cancel times must match; the trailing Z is a quoted literal, so it
     * is matched as text rather than read as a zone.
     */
    private final String datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public HistoryAdapter(Context context, ArrayList<TripHistoryData> trips) {
        this.trips = trips;
        this.context = context;
    }

    public HistoryAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trip_history, parent, false);
        return new ItemHolder(view);
    }

    /**
     * The date shown is the finish time for completed or feedback trips and the cancel time for
     * cancelled ones; for any other status, or when that time is empty, it is N/A.
     */
    public void bindItem(ItemHolder holder, int pos) {
        TripHistoryData trip = trips.get(pos);

        // Every row shows the currency symbol from AppPreferences, whatever the trip status.
        holder.tvAmountLabel.setText(AppPreferences.getCurrencySymbol());
        // A recycled row must not keep another trip's status, amount or payment type; the branches
        // below set what the trip has.
        holder.status.setText("");
        holder.totalAmountTv.setText("N/A");
        holder.tvPaymentType.setText("N/A");

        String date = null;

        // Status is compared without regard to case and must not be null; feedback trips get the
        // same row as completed ones, including the completed label.
        if (trip.getStatus().equalsIgnoreCase("completed") ||
                trip.getStatus().equalsIgnoreCase("feedback")) {
            // Visibility is set in each branch because a holder reused from a cancelled row would
            // otherwise keep the arrow hidden.
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.ivRight.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.right_arrow_history1));
            if (trip.getInvoice() != null && StringUtils.isNotEmpty(trip.getInvoice().getSub_total())) {
                // sub_total must parse as a decimal; it is rounded half-up to two places and then
                // shown through float, so "12.345" shows 12.35, "10.50" shows 10.5 and "10" shows
                // 10.0.
                BigDecimal bd = new BigDecimal(trip.getInvoice().getSub_total()).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.totalAmountTv.setText(String.valueOf(bd.floatValue()));
            } else {
                holder.totalAmountTv.setText("N/A");
            }

            holder.status.setText(context.getString(R.string.history_main_completed));
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.light_green));
            // Completed trips show a payment type only when an invoice exists; only stripe and
            // paypal are mapped to labels, any other method shows N/A.
            if (trip.getInvoice() != null && StringUtils.isNotEmpty(trip.getPaymentMethod())) {
                if ("stripe".equalsIgnoreCase(trip.getPaymentMethod())) {
                    holder.tvPaymentType.setText(context.getResources().getString(R.string.feedback_activity_card));
                } else if ("paypal".equalsIgnoreCase(trip.getPaymentMethod())) {
                    holder.tvPaymentType.setText(context.getResources().getString(R.string.feedback_activity_paypal));
                }
            } else {
                holder.tvPaymentType.setText("N/A");
            }

            if (StringUtils.isNotEmpty(trip.getFinishTime())) {
                date = trip.getFinishTime();
            }
        } else if (trip.getStatus().equalsIgnoreCase("cancelled")) {
            // INVISIBLE keeps the arrow's space, so cancelled rows keep the same layout while
            // showing no arrow.
            holder.ivRight.setVisibility(View.INVISIBLE);
            holder.status.setText(context.getString(R.string.history_main_cancelled));
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.color_warning));
            // The cancel fee is shown as given, with no rounding, unlike the completed sub_total.
            holder.totalAmountTv.setText(trip.getCancel_fee());
            // Cancelled trips show the payment method without needing an invoice; completed ones
            // need one.
            if (StringUtils.isNotEmpty(trip.getPaymentMethod())) {
                if ("stripe".equalsIgnoreCase(trip.getPaymentMethod())) {
                    holder.tvPaymentType.setText(context.getResources().getString(R.string.feedback_activity_card));
                } else if ("paypal".equalsIgnoreCase(trip.getPaymentMethod())) {
                    holder.tvPaymentType.setText(context.getResources().getString(R.string.feedback_activity_paypal));
                }
            } else {
                holder.tvPaymentType.setText("N/A");
            }

            if (StringUtils.isNotEmpty(trip.getCancelTime())) {
                date = trip.getCancelTime();
            }
        } else {
            // Other statuses keep the arrow but show no status, and N/A for amount, payment type
            // and date.
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.ivRight.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.right_arrow_history1));
        }

        // Trip number, date, driver and addresses are filled the same way for every status.
        holder.tripNoTv.setText(trip.getTripNo());

        if (StringUtils.isNotEmpty(date)) {
            // Converts from datePattern to the user's chosen format plus timeSuffix, read from
            // AppPreferences at bind time, so a changed setting shows on the next rebind.
            holder.dateTv.setText(AppUtils.reformatDate(date, datePattern, AppPreferences.getDateFormat() + timeSuffix));
        } else {
            holder.dateTv.setText("N/A");
        }


        if (trip.getDriver() != null && StringUtils.isNotEmpty(trip.getDriver().getName())) {
            holder.tvName.setText(trip.getDriver().getName());
            holder.tvName.setSelected(true);
        } else {
            holder.tvName.setText("N/A");
        }

        if (StringUtils.isNotEmpty(trip.getStartAddress()))
            holder.startAddressTv.setText(trip.getStartAddress());
        else
            holder.startAddressTv.setText("N/A");

        if (StringUtils.isNotEmpty(trip.getEndAddress()))
            holder.endAddressTv.setText(trip.getEndAddress());
        else
            holder.endAddressTv.setText("N/A");
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the list must be non-null.
        return trips.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, TripHistoryData trip);
    }

    /**
     * Holds one row's views; as an inner class it reads the adapter's listener and trips when its
     * row is clicked.
     */
    class ItemHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tripNoTv)
        FontTextView tripNoTv;
        @BindView(R.id.totalAmountTv)
        FontTextView totalAmountTv;
        @BindView(R.id.tvAmountLabel)
        FontTextView tvAmountLabel;
        @BindView(R.id.status)
        FontTextView status;
        @BindView(R.id.dateTv)
        FontTextView dateTv;
        @BindView(R.id.tvName)
        FontTextView tvName;
        @BindView(R.id.tvPaymentType)
        FontTextView tvPaymentType;
        @BindView(R.id.startAddressTv)
        AutofitTextView startAddressTv;
        @BindView(R.id.endAddressTv)
        AutofitTextView endAddressTv;
        @BindView(R.id.ivRight)
        ImageView ivRight;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the trip passed is the one now at the
                    // row's place in trips, not the one it was first bound with.
                    listener.onItemClick(getLayoutPosition(), v, trips.get(getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because createItemHolder only returns ItemHolder instances.
        this.bindItem((ItemHolder) viewHolder, pos);
    }
}
