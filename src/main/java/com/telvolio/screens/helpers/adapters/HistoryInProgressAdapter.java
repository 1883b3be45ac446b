/*
 * Lists trips that are still in progress in a RecyclerView, one row per TripHistoryInProgressData.
 * onCreateViewHolder inflates list_item_trip_history_in_progress into an ItemHolder whose five
 * views ButterKnife binds. onBindViewHolder passes the holder to bindItem, which writes the trip
 * number, driver name, addresses and payment type, using N/A for any missing value. A row click
 * reports the row's current position, view and trip to the listener set through setListener. The
 * trips list is kept by reference, not copied.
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
import com.telvolio.models.data.TripHistoryInProgressData;
import com.telvolio.screens.helpers.widgets.FontTextView;

import java.util.ArrayList;
import me.grantland.widget.AutofitTextView;
import org.apache.commons.lang.StringUtils;

public class HistoryInProgressAdapter extends RecyclerView.Adapter {
    private ArrayList<TripHistoryInProgressData> trips;
    /**
     * Set through setListener before any row is clicked; the row click handler calls it directly.
     */
    private HistoryInProgressAdapter.OnInProgressItemClickListener listener;
    private Context context;
    private final String timeSuffix = " hh:mm a";
    private final String datePattern = "HH:mm:ss MM-dd-yyyy";

    public HistoryInProgressAdapter(Context context, ArrayList<TripHistoryInProgressData> trips) {
        this.trips = trips;
        this.context = context;
    }

    public HistoryInProgressAdapter.ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trip_history_in_progress, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Writes all five views on every bind, so a reused holder keeps nothing from its previous
     * trip.
     */
    public void bindItem(ItemHolder holder, int pos) {
        TripHistoryInProgressData trip = trips.get(pos);


        holder.tripNoTv.setText(trip.getTrip_no());

        // Both names must be non-empty for the driver to show; with only a first name the row
        // shows N/A, and a full name is joined as first name, space, last name.
        if (trip.getDriver_id() != null && StringUtils.isNotEmpty(trip.getDriver_id().getFName()) && StringUtils.isNotEmpty(trip.getDriver_id().getLName())) {
            holder.tvName.setText(trip.getDriver_id().getFName() + " " + trip.getDriver_id().getLName());
        } else {
            holder.tvName.setText("N/A");
        }

        if (StringUtils.isNotEmpty(trip.getStart_address()))
            holder.startAddressTv.setText(trip.getStart_address());
        else
            holder.startAddressTv.setText("N/A");

        if (StringUtils.isNotEmpty(trip.getEnd_address()))
            holder.endAddressTv.setText(trip.getEnd_address());
        else
            holder.endAddressTv.setText("N/A");

        if (StringUtils.isNotEmpty(trip.getPaymentType())) {
            // The payment type is shown as stored, with no mapping to localized labels.
            holder.tvPaymentType.setText(trip.getPaymentType());
        } else {
            holder.tvPaymentType.setText("N/A");
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void setListener(HistoryInProgressAdapter.OnInProgressItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnInProgressItemClickListener {
        void onItemClick(int position, View view, TripHistoryInProgressData trip);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tripNoTv)
        FontTextView tripNoTv;
        @BindView(R.id.tvName)
        FontTextView tvName;
        @BindView(R.id.tvPaymentType)
        FontTextView tvPaymentType;
        @BindView(R.id.startAddressTv)
        AutofitTextView startAddressTv;
        @BindView(R.id.endAddressTv)
        AutofitTextView endAddressTv;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, so the trip passed is the one
                    // now at the row's place in trips.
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
        this.bindItem((HistoryInProgressAdapter.ItemHolder) viewHolder, pos);
    }
}
