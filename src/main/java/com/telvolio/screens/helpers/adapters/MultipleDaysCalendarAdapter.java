/*
 * Shows a list of CalendarData days as selectable cells and reports to a DaySelectionListener how
 * many dated days are selected. A tap calls toggleSelection, which flips the day's flag, asks for
 * a rebind and reports the new count through updateSelectionCount. The rebind in bindCell then
 * styles the cell and adds newly selected positions to the running count, and binding the last
 * cell also reports the count when it is above zero. Entries without a date string can be toggled
 * but are never counted.
 */
package com.telvolio.screens.helpers.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvolio.R;
import com.telvolio.models.data.CalendarData;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MultipleDaysCalendarAdapter extends RecyclerView.Adapter {
    /**
     * Holds the last position that bindCell drew as selected.
     */
    private int selectedPosition;
    /**
     * Running count of selected dated days: raised in bindCell and lowered in
     * updateSelectionCount.
     */
    private int selectedCount = 0;
    /**
     * Created once, so the today check for month labels uses the day of the month at the time the
     * adapter was built.
     */
    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
    private DaySelectionListener listener;
    private ArrayList<CalendarData> days;
    /**
     * Fixed to the list size at construction; bindCell compares against it, while getItemCount
     * reads the live size of days.
     */
    private int itemCount;
    private Context context;
    /**
     * Positions already added to selectedCount, so a rebind of the same selected cell is not
     * counted twice.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public MultipleDaysCalendarAdapter(ArrayList<CalendarData> days, Context context, DaySelectionListener listener) {
        this.context = context;
        this.days = days;
        this.listener = listener;
        itemCount = days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell(((DayViewHolder) holder), position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    public DayViewHolder createCell(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.multipledaycalendar_cell, parent, false);
        return new DayViewHolder(itemView, viewType, context);
    }

    /**
     * A null entry leaves the holder's views untouched. The first bind of a selected, dated cell
     * adds one to selectedCount; selectedPositions remembers it until the cell is bound unselected,
     * so rebinding it, as scrolling does, counts it once.
     */
    public void bindCell(DayViewHolder dayViewHolder, int position) {
        if (days.get(position) != null) {
            if (days.get(position).isSelected() && days.get(position).getDateString() != null) {
                dayViewHolder.monthText.setVisibility(View.INVISIBLE);
                dayViewHolder.dayContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_circle));
                dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.textColor));
                dayViewHolder.dayText.setText(days.get(position).getDayValue());
                selectedPosition = position;
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                    selectedCount = selectedCount + 1;
                }


            } else {
                // Integer.valueOf makes remove match by value; remove(int) would treat the
                // position as an index.
                selectedPositions.remove(Integer.valueOf(position));
                dayViewHolder.monthText.setVisibility(View.INVISIBLE);
                dayViewHolder.dayContainer.setBackground(null);
                dayViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.black));
                dayViewHolder.dayText.setText(days.get(position).getDayValue());
            }

            // The month name is shown on today's date and on the first day of a month
            if (days.get(position).getDateString() != null && (days.get(position).getDayValue().equals(String.valueOf(calendar.get(Calendar.DATE))) || days.get(position).getDayValue().equals("1"))) {
                // For an adapter built on the 15th, a dated cell whose day value is "15" or "1"
                // gets its month label, whatever its month.
                dayViewHolder.monthText.setVisibility(View.VISIBLE);
                dayViewHolder.monthText.setText(monthFormat.format(days.get(position).getDateString()));
            }

        }

        // The listener hears the count only when the last index is bound, and it gets that index
        // as the position.
        if (itemCount - 1 == position) {
            if (selectedCount > 0) {
                AppUtils.showToast(context, "counter is greater than 0");
                listener.onSelectionChanged(days, selectedCount, position);
            }
            AppUtils.showToast(context, "size = position");
        }
    }

    @Override
    public int getItemCount() {
        return days != null ? days.size() : 0;
    }


    public interface DaySelectionListener {
        void onSelectionChanged(ArrayList<CalendarData> days, int selectionCount, int position);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FontTextView monthText;
        FontTextView dayText;
        RelativeLayout dayContainer;

        DayViewHolder(View itemView, int viewType, Context con) {
            super(itemView);

            itemView.setOnClickListener(this);

            monthText = itemView.findViewById(R.id.tvMonthName);
            dayText = itemView.findViewById(R.id.tvDayValue);
            dayContainer = itemView.findViewById(R.id.cvDay);

        }

        @Override
        public void onClick(View v) {
            toggleSelection(getLayoutPosition());
        }
    }

    // A removal is applied to the stored count; an addition is counted when the cell is next bound
    public void updateSelectionCount(int position, int counter) {
        // With selectedCount at 3, a +1 reports 4 and keeps 3 stored until bindCell counts the
        // cell, while a -1 stores 2 and reports 2.
        int selectedCounter;
        if (counter < 0) {
            selectedCount = selectedCount + counter;
            selectedCounter = selectedCount;
        } else {
            selectedCounter = selectedCount + counter;
        }

        listener.onSelectionChanged(days, selectedCounter, position);
    }

    public void toggleSelection(int index) {
        days.get(index).setSelected(!days.get(index).isSelected());
        // notifyItemChanged only schedules the rebind, so the count is reported before bindCell
        // runs; this is why an addition is reported as selectedCount + 1 without being stored.
        notifyItemChanged(index);

        // The flag is read after the flip, so true here means the day was just selected; undated
        // days change no count either way.
        if (days.get(index).isSelected() && days.get(index).getDateString() != null) {
            updateSelectionCount(index, 1);
        } else if (days.get(index).getDateString() != null) {
            updateSelectionCount(index, -1);
        }

    }

}
