/*
 * Shows a row of days from a `CalendarData` list, where the selected day is drawn as a circle with
 * its day number and short month, and other days as plain black values. The index of the selected
 * day is stored in `selectedPosition`, which binding and clicks both write. A tap clears the old
 * day's flag, sets the new one, redraws both cells, passes the new and previous index to the
 * listener, and then moves `selectedPosition` to the tap.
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

public class SingleDayCalendarAdapter extends RecyclerView.Adapter {

    private Context context;
    private DayClickListener listener;
    private ArrayList<CalendarData> days;
    /**
     * "MMM" with `Locale.ENGLISH` gives a three-letter English month such as "Jan", whatever the
     * device language is.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
    /**
     * Set by bindDay when a selected day is bound and by onClick after the listener is told. It
     * starts at 0, so onClick clears index 0 if no selected day has been bound yet.
     */
    private int selectedPosition;

    public interface DayClickListener {

        /**
         * Receives the tapped day, its position, and the position that was selected before the
         * tap.
         */
        void onDayClicked(CalendarData dateInfo,
                          int position, int prevSelectedIndex);
    }

    public SingleDayCalendarAdapter(ArrayList<CalendarData> days, Context context, DayClickListener listener) {
        this.context = context;
        this.days = days;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DayViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cell is inflated against the parent for layout params but is not attached, because
        // the `RecyclerView` attaches it.
        View view = inflater.inflate(R.layout.singledaycalendar_cell, viewGroup, false);
        return new DayViewHolder(view, viewType, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDay((DayViewHolder) holder, position);
    }

    public void bindDay(DayViewHolder holder, int position) {
        // A null entry leaves the holder as it was last bound, so a recycled cell can show an
        // earlier day.
        if (days.get(position) != null) {
            // A selected day with a null date string is drawn like an unselected one and does not
            // move `selectedPosition`.
            if (days.get(position).isSelected() && days.get(position).getDateString() != null) {
                holder.dayCircle.setVisibility(View.VISIBLE);
                holder.dayNumberView.setText(days.get(position).getDayValue());
                holder.monthView.setText(monthFormat.format(days.get(position).getDateString()));
                holder.dayValueView.setVisibility(View.GONE);
                // The selection index is learned only when the selected cell is bound, so it can
                // be stale until that cell appears.
                selectedPosition = position;
            } else {
                holder.dayCircle.setVisibility(View.GONE);
                holder.dayValueView.setVisibility(View.VISIBLE);
                holder.dayValueView.setTextColor(context.getResources().getColor(R.color.black));
                holder.dayValueView.setText(days.get(position).getDayValue());

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero days, so nothing is bound.
        return days != null ? days.size() : 0;
    }

    class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout dayCircle;
        FontTextView monthView;
        FontTextView dayNumberView;
        FontTextView dayValueView;

        DayViewHolder(View view, int viewType, Context context) {
            super(view);
            view.setOnClickListener(this);
            dayCircle = itemView.findViewById(R.id.llDayCircle);
            monthView = itemView.findViewById(R.id.tvMonthName);
            dayNumberView = itemView.findViewById(R.id.tvDayNumber);
            dayValueView = itemView.findViewById(R.id.tvDayValue);
        }

        @Override
        public void onClick(View v) {
            int newPosition = getLayoutPosition();
            // The old flag is cleared before the new one is set, so tapping the already selected
            // day leaves it selected.
            days.get(selectedPosition).setSelected(false);
            days.get(newPosition).setSelected(true);
            notifyItemChanged(newPosition);
            // The old cell is redrawn unless `selectedPosition` holds 999; if the same day was
            // tapped, the same item is notified twice.
            if (selectedPosition != 999)
                notifyItemChanged(selectedPosition);

            // The listener gets the previous index before selectedPosition moves to the new one.
            listener.onDayClicked(days.get(newPosition),
                    newPosition, selectedPosition);
            selectedPosition = newPosition;
        }
    }
}
