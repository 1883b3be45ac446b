/*
 * Binds a list of CalendarData entries to day cells, each showing a month abbreviation, a short
 * day name and a day number inside a circle background. The last entry of the list is drawn as a
 * down-arrow cell instead of a day. Styling follows each entry's isSelected flag, and binding the
 * selected entry records its index in selectedPosition. A tap on any cell passes the whole list,
 * the tapped position and that recorded index to the OnDaySelectedListener. The adapter changes no
 * flags itself, so a new selection appears only after the entries are rebound.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvolio.R;
import com.telvolio.models.data.CalendarData;
import com.telvolio.screens.helpers.widgets.FontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarDayHolder> {

    private Context context;
    private ArrayList<CalendarData> days;
    private OnDaySelectedListener listener;
    /**
     * Index of the most recently bound selected entry; it starts at 0, so until a selected entry
     * has been bound the listener receives 0 as the previous position.
     */
    private int selectedPosition = 0;
    /**
     * Locale.ENGLISH keeps the names fixed whatever the device language, e.g. "Jan" from this
     * pattern and "Mon" from the day-name pattern below.
     */
    final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
    final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);


    @Override
    public void onBindViewHolder(CalendarDayHolder holder, int position) {
        bindDayHolder(holder, position);
    }

    @Override
    public CalendarDayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayHolder(parent, viewType);
    }

    public CalendarAdapter(ArrayList<CalendarData> days, Context context, OnDaySelectedListener listener) {
        this.context = context;
        this.days = days;
        this.listener = listener;
    }

    public CalendarDayHolder createDayHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, because RecyclerView
        // attaches the returned view itself.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_day_cell, parent, false);
        return new CalendarDayHolder(view, viewType, context);
    }

    public void bindDayHolder(CalendarDayHolder holder, int position) {
        // The last cell shows the down arrow instead of a day
        if (position == days.size() - 1) {
            holder.monthTv.setVisibility(View.INVISIBLE);
            holder.dayNameTv.setVisibility(View.INVISIBLE);
            holder.dayNumberTv.setTextColor(View.INVISIBLE);
            holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.ccp_down_arrow));
        } else if (days.get(position).isSelected()) {
            holder.monthTv.setVisibility(View.VISIBLE);
            holder.dayNameTv.setVisibility(View.VISIBLE);
            holder.dayNumberTv.setTextColor(View.VISIBLE);
            holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_day_circle_selected));
            holder.dayNameTv.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.dayNumberTv.setTextColor(context.getResources().getColor(R.color.textColor));
            // Set during binding, so the value follows whichever selected cell RecyclerView bound
            // most recently, not the order of taps.
            selectedPosition = position;
        } else {
            holder.monthTv.setVisibility(View.INVISIBLE);
            holder.dayNameTv.setVisibility(View.VISIBLE);
            holder.dayNumberTv.setTextColor(View.VISIBLE);
            holder.circleLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_day_circle));
            holder.dayNameTv.setTextColor(context.getResources().getColor(R.color.black_overlay));
            holder.dayNumberTv.setTextColor(context.getResources().getColor(R.color.black_overlay));
        }
        // Runs for every cell, the arrow cell included; with a date present the texts are filled
        // but views hidden above stay hidden, and with a null date the month and day name are
        // hidden.
        if (days.get(position).getDateString() != null) {
            holder.monthTv.setText(monthFormat.format(days.get(position).getDateString()));
            holder.dayNameTv.setText(dayNameFormat.format(days.get(position).getDateString()));
            holder.dayNumberTv.setText(days.get(position).getDayValue());
        } else {
            holder.monthTv.setVisibility(View.INVISIBLE);
            holder.dayNameTv.setVisibility(View.INVISIBLE);
            holder.dayNumberTv.setTextColor(View.INVISIBLE);
        }
    }




     /**
      * A non-static inner class, so the click handler can read the adapter's days, listener and
      * selectedPosition.
      */
     class CalendarDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout circleLayout;
        FontTextView monthTv, dayNameTv, dayNumberTv;

        CalendarDayHolder(View calendarDayView, int viewType, Context context) {
            super(calendarDayView);
            calendarDayView.setOnClickListener(this);
            circleLayout = itemView.findViewById(R.id.llDayCircle);
            monthTv = itemView.findViewById(R.id.tvMonth);
            dayNameTv = itemView.findViewById(R.id.tvDayName);
            dayNumberTv = itemView.findViewById(R.id.tvDayNumber);

        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the cell's current place in the list; listener is called
            // without a null check, so it must be supplied to the constructor.
            listener.onDaySelected(days, getLayoutPosition(), selectedPosition);

        }
    }

    public interface OnDaySelectedListener {
        void onDaySelected(ArrayList<CalendarData> days, int position, int previousPosition);
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty strip instead of an exception.
        if (days != null)
            return days.size();
        else
            return 0;
    }
}
