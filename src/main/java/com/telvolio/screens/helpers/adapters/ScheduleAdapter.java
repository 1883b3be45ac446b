/*
 * Shows scheduled trips as rows with a formatted date, the pickup address and a tinted right
 * arrow. The ItemHolder gets its views through ButterKnife and reports a tap, together with the
 * tapped trip, to the listener given to setItemClickListener.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvolio.R;
import com.telvolio.models.data.ScheduleTripsData;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import me.grantland.widget.AutofitTextView;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter <ScheduleAdapter.ItemHolder> {
    /**
     * The leading space keeps the time apart once it is appended, e.g. a date format "dd/MM/yyyy"
     * becomes "dd/MM/yyyy hh:mm a".
     */
    private final String timePattern = " hh:mm a";
    /**
     * Matches ISO timestamps with milliseconds; the trailing Z is matched as a literal character.
     */
    private final String isoDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private ArrayList<ScheduleTripsData> trips;
    private Context context;
    private OnItemClickListener clickListener;

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ScheduleAdapter(Context context, ArrayList<ScheduleTripsData> trips) {
        this.trips = trips;
        this.context = context;
    }
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_schedule_trip, parent, false);
        return new ItemHolder(itemView);
    }

    public void bindItemHolder(ItemHolder holder, int position) {
        ScheduleTripsData trip = trips.get(position);
        // Converts the stored schedule date from the ISO form into the user's preferred date
        // format followed by a 12-hour time with AM/PM.
        holder.dateTv.setText(AppUtils.reformatDate(trip.getScDate(), isoDatePattern, AppPreferences.getDateFormat()+timePattern));
        holder.startAddressTv.setText(trip.getPAddr());
        holder.ivRight.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.right_arrow_history1));
    }

    @Override
    public int getItemCount() {
        // trips must be non-null, since there is no null guard here.
        return trips.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, ScheduleTripsData trip);
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dateTv)
        FontTextView dateTv;
        @BindView(R.id.startAddressTv)
        AutofitTextView startAddressTv;
        @BindView(R.id.endAddressTv)
        AutofitTextView endAddressTv;
        @BindView(R.id.ivRight)
        ImageView ivRight;



        ItemHolder (View v){
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickListener is used without a null check, so setItemClickListener has to
                    // be called before a row can be tapped; getLayoutPosition picks the trip at
                    // the row's current place.
                    clickListener.onItemClick(getLayoutPosition(), view, trips.get(getLayoutPosition()));
                }
            });
        }
    }

}
