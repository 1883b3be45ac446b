/*
 * Shows the app's dialogs, date pickers and a snackbar from one enum instance that keeps the
 * current Dialog in the dialog field. Most show methods first call dismissDialog, build a Dialog
 * from a layout, wire its buttons to caller listeners or to dismissDialog, and end in showDialog,
 * so one tracked dialog is open at a time. The titled dialog and the settings AlertDialog are
 * built as locals and are not tracked. The two trip-schedule pickers build a seven-column calendar
 * grid that starts today and is padded back to Sunday. They report choices through
 * SingleDayListener and MultipleDaysListener, and the multiple-days picker persists its grid
 * through AppPreferences.
 */
package com.telvolio.screens.helpers.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvolio.R;
import com.telvolio.models.data.CalendarData;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.CallHelper;
import com.telvolio.screens.helpers.TimerCallback;
import com.telvolio.screens.helpers.adapters.MultipleDaysCalendarAdapter;
import com.telvolio.screens.helpers.adapters.SingleDayCalendarAdapter;
import com.telvolio.screens.helpers.widgets.FontButton;
import com.telvolio.screens.helpers.widgets.FontEditText;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public enum DialogManager2 {
    INSTANCE;
    /**
     * The one dialog the show methods replace and dismissDialog closes. Because the enum has a
     * single instance, every caller shares it, and opening a new dialog closes the one another
     * screen opened.
     */
    private Dialog dialog;
    /**
     * Kept on the instance because the touch listener of the multiple-days picker reads it to find
     * the cell under the finger.
     */
    RecyclerView multipleDaysRecycler;
    /**
     * lastTouchedPosition starts at 999, above the largest grid index of 34, so the first touched
     * cell differs from it, and goes back to 999 when the finger lifts. Like the other fields here
     * it lives on the singleton.
     */
    int touchedPosition, lastTouchedPosition = 999, selectedDayCount = 0;
    /**
     * Cell view found under the finger by the latest touch event. It is only used to get
     * touchedPosition.
     */
    View touchedView;
    /**
     * Set to true by the multiple-days picker once a selection change reports a count above zero.
     */
    boolean hasSelection = false;
    /**
     * Hours text passed to showMultipleDaysPicker, captured on each selection change and later
     * handed to onBookingConfirmed.
     */
    String selectedTime;
    /**
     * Selected-day list last reported by the multiple-days adapter. The confirm button saves it to
     * AppPreferences.
     */
    ArrayList<CalendarData> selectedDays = new ArrayList<>();

    private SingleDayListener singleDayListener;
    private MultipleDaysListener multipleDaysListener;

    /**
     * Closes the tracked dialog when it is showing. Exceptions from dismiss are printed, not
     * thrown, so callers can call this at any time, even when no dialog was ever created. The
     * field keeps pointing at the dismissed dialog.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && isDialogShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the same dialog is already visible it is dismissed first and then shown again. A null
     * field does nothing, and exceptions from show are printed rather than thrown.
     */
    private void showDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * A new loading dialog is built only when no tracked dialog is showing. Repeated calls keep
     * the spinner that is already up, and while any other tracked dialog is visible this call
     * shows nothing. It cannot be cancelled with back, so a caller must close it with
     * dismissDialog.
     */
    public void showLoadingDialog(final Context context) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context, R.style.actionSheetTheme);
            dialog.setContentView(R.layout.loading);
            dialog.setCancelable(false);
            showDialog();
        }
    }

    /**
     * Opens a platform date picker set to the given month and day in year 1998. The maximum date
     * is the current time, so no future day can be picked. The chosen date goes to listener, and a
     * cancel (back or outside touch) goes to cancelListener.
     */
    public void showDatePickerDialog(final Context context, DatePickerDialog.OnDateSetListener listener, int monthOfYear, int dayOfMonth, DialogInterface.OnCancelListener cancelListener) {
        dismissDialog();
        dialog = new DatePickerDialog(context, listener, 1998, monthOfYear, dayOfMonth);
        ((DatePickerDialog) dialog).getDatePicker().setMaxDate(System.currentTimeMillis());
        // Below Lollipop the window background is made transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnCancelListener(cancelListener);
        showDialog();
    }

    /**
     * Asks for a cancellation reason from radio options and passes the chosen text to
     * timerCallback. A null context shows nothing.
     */
    public void showCancelReasonDialog(final Context context, final TimerCallback timerCallback) {
        if (context != null) {
            dismissDialog();
            dialog = new Dialog(context, R.style.actionSheetTheme);
            dialog.setContentView(R.layout.cancel_job_dialog_new);
            ImageView ivIcon = dialog.findViewById(R.id.ivIcon);
            ivIcon.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.cancel_trip_icon));
            final RadioGroup grp = dialog.findViewById(R.id.optionBtn);
            ArrayList<String> list = new ArrayList<>();
            list.add(context.getString(R.string.emergency));
            list.add(context.getString(R.string.other));
            if (list.size() > 0) {
                int i = 0;
                for (String str : list) {
                    RadioButton chk = new RadioButton(context);
                    chk.setText(str);
                    // Each radio button's id is its list index (0, 1), so getCheckedRadioButtonId
                    // returns -1 only when nothing is checked.
                    chk.setId(i);
                    chk.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
                    grp.addView(chk, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT));
                    i++;
                }
            }
            dialog.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no option checked the dialog stays open and a toast asks for a reason.
                    if (grp.getCheckedRadioButtonId() != -1) {
                        dismissDialog();
                        // dismissDialog does not clear the field, so dialog still refers to this
                        // dialog here and findViewById still finds the checked button by its index
                        // id.
                        RadioButton rBtn = dialog.findViewById(grp.getCheckedRadioButtonId());
                        timerCallback.onTimerFinished("" + rBtn.getText());
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.select_cancellation_reason));
                    }
                }
            });

            dialog.findViewById(R.id.negativeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            showDialog();
        }
    }

    /**
     * Shows a heading and a message with a single positive button. The negative button is hidden
     * and the dialog cannot be cancelled, and nothing here dismisses it, so onClickListener must
     * call dismissDialog itself.
     */
    public void showMessageDialog(final Context context, String heading, String message,
                                  View.OnClickListener onClickListener) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.cancel_job_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);
        btnNegative.setVisibility(View.GONE);

        FontTextView cancelTitle = dialog.findViewById(R.id.cancelTitle);
        FontTextView errorMsg = dialog.findViewById(R.id.tvErrorMessage);
        cancelTitle.setText(heading);
        errorMsg.setText(message);

        btnPositive.setOnClickListener(onClickListener);

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Opens a 29-day calendar starting today for choosing one trip day. currentDay supplies the
     * header text and preselects the matching cell, so its month, day value and date must be
     * non-null. The chosen day reaches singleDayListener only when the user taps a day before
     * pressing the positive button.
     */
    public void showSingleDayPicker(final Context context, final CalendarData currentDay, final SingleDayListener singleDayListener,
                                    View.OnClickListener negativeListener) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.singleday_tripschedule_dialog);
        this.singleDayListener = singleDayListener;
        // One-element arrays let the anonymous listeners below write values that the positive
        // button reads later.
        final boolean[] isValueSelected = {false};

        // Header names are formatted in English whatever the device locale, for example
        // "Wednesday" and "Mar".
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        final FontTextView tvDayName = dialog.findViewById(R.id.tvDayName);
        final FontTextView tvMonthName = dialog.findViewById(R.id.tvMonthName);
        final FontTextView tvDayVal = dialog.findViewById(R.id.tvDayValue);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);
        ArrayList<CalendarData> dayList = new ArrayList<>();

        Calendar endCalendar = (Calendar) Calendar.getInstance(Locale.ENGLISH).clone();
        final CalendarData[] selectedData = new CalendarData[1];

        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH));
        // Number of blank cells before today: DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday, so Sunday gives 0 and Wednesday gives 3. This keeps column 0 as Sunday.
        int i = endCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        endCalendar.add(Calendar.DAY_OF_MONTH, 0);
        // Blank cells plus today and the next 28 days. For a Wednesday this is 3 + 29 = 32 cells,
        // with today at index 3 and the last day at index 31; the largest grid is 6 + 29 = 35.
        int cellCount = i + 29;
        final int[] position = new int[1];
        // Empty cells pad the grid up to today's weekday
        while (dayList.size() < cellCount) {
            // Blank cells keep a null date. The click handler and the weekday helpers use that
            // null to tell padding from real days.
            CalendarData calendarData = new CalendarData();
            if (i > 0) {
                i--;
                dayList.add(calendarData);
                continue;
            }

            // Month is compared as a 1-based number and the day without a leading zero, so
            // currentDay must hold month "3" and day "7", not "03" or "07". A match selects that
            // cell and makes currentDay the initial selection.
            if (currentDay.getMonth().equalsIgnoreCase("" + (endCalendar.get(Calendar.MONTH) + 1))
                    && currentDay.getDayValue().equalsIgnoreCase("" + endCalendar.get(Calendar.DAY_OF_MONTH))) {
                calendarData.setSelected(true);
                selectedData[0] = currentDay;
            } else {
                calendarData.setSelected(false);
            }

            // Day name holds the DAY_OF_WEEK number as text ("1" for Sunday up to "7" for
            // Saturday), not a name.
            calendarData.setDayName("" + endCalendar.get(Calendar.DAY_OF_WEEK));
            calendarData.setMonth("" + (endCalendar.get(Calendar.MONTH) + 1));
            calendarData.setDayValue("" + endCalendar.get(Calendar.DAY_OF_MONTH));
            calendarData.setDateString(endCalendar.getTime());
            dayList.add(calendarData);
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        RecyclerView singleDayRecycler = dialog.findViewById(R.id.rvSingleDayCalendar);
        singleDayRecycler.setLayoutManager(new GridLayoutManager(context, 7));

        SingleDayCalendarAdapter singleDayAdapter = new SingleDayCalendarAdapter(dayList, context, new SingleDayCalendarAdapter.DayClickListener() {
            @Override
            public void onDayClicked(CalendarData selectedDate, int dayIndex, int previousIndex) {
                // Taps on blank padding cells carry no date and are ignored, so they neither
                // change the header nor count as a selection.
                if (selectedDate != null && selectedDate.getDateString() != null) {
                    selectedData[0] = selectedDate;
                    position[0] = dayIndex;
                    isValueSelected[0] = true;
                    tvDayName.setText(dayNameFormat.format(selectedDate.getDateString()));
                    tvMonthName.setText(monthFormat.format(selectedDate.getDateString()));
                    tvDayVal.setText(selectedDate.getDayValue());
                }
            }
        });

        // Before any tap the header shows currentDay, even when it is not one of the 29 days in
        // the grid.
        tvDayName.setText(dayNameFormat.format(currentDay.getDateString()));
        tvMonthName.setText(monthFormat.format(currentDay.getDateString()));
        tvDayVal.setText(currentDay.getDayValue());

        singleDayRecycler.setAdapter(singleDayAdapter);


        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tap in this dialog the listener is not called. The preselected
                // currentDay alone does not count as a choice.
                if (isValueSelected[0]) {
                    // totalDays receives the grid size, padding included. position receives the
                    // tapped day's grid index.
                    singleDayListener.onDayPicked(selectedData[0], cellCount, position[0]);
                }
                dismissDialog();
            }
        });

        // The negative button only runs the caller's listener, so closing the dialog on cancel is
        // up to that listener.
        btnNegative.setOnClickListener(negativeListener);

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Opens a 29-day calendar for choosing many trip days by tap, by drag across cells, or by
     * whole weekday columns. The count and the hours text are reported to multipleDaysListener on
     * confirm, and the grid is saved so the selection can be restored later the same day.
     * Selection state lives on the singleton, so one such picker should be open at a time.
     */
    public void showMultipleDaysPicker(final Context context,
                                       final MultipleDaysListener multipleDaysListener,
                                       View.OnClickListener negativeListener,
                                       String hours) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.multipledays_tripschedule_dialog);
        this.multipleDaysListener = multipleDaysListener;
        // Nothing is chosen yet in this dialog; a count or list left by an earlier one must not be
        // confirmed or saved.
        selectedDayCount = 0;
        selectedDays = new ArrayList<>();
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);
        final FontTextView totalDaysSelection = dialog.findViewById(R.id.tvTotalDaysSelected);
        multipleDaysRecycler = dialog.findViewById(R.id.rvMultipleDaysCalendar);

        final FontTextView sunDay = dialog.findViewById(R.id.sun);
        final FontTextView monDay = dialog.findViewById(R.id.mon);
        final FontTextView tueDay = dialog.findViewById(R.id.tue);
        final FontTextView wedDay = dialog.findViewById(R.id.wed);
        final FontTextView thuDay = dialog.findViewById(R.id.thu);
        final FontTextView friDay = dialog.findViewById(R.id.fri);
        final FontTextView satDay = dialog.findViewById(R.id.sat);

        ArrayList<CalendarData> dayList = new ArrayList<CalendarData>();

        Calendar endCalendar = (Calendar) Calendar.getInstance(Locale.ENGLISH).clone();
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH));
        // Blank cells before today: for a Monday DAY_OF_WEEK is 2, so i is 1 and today lands in
        // column 1.
        int i = endCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        endCalendar.add(Calendar.DAY_OF_MONTH, 0);

        // Final so the anonymous listeners below can read it. Today sits at index cellCount - 29,
        // which equals the padding count.
        final int cellCount = i + 29;

        // Empty cells pad the grid up to today's weekday
        while (dayList.size() < cellCount) {
            CalendarData calendarData = new CalendarData();
            if (i > 0) {
                i--;
                dayList.add(calendarData);
                continue;
            }
            calendarData.setDayName("" + endCalendar.get(Calendar.DAY_OF_WEEK));
            calendarData.setMonth("" + (endCalendar.get(Calendar.MONTH) + 1));
            calendarData.setDayValue("" + endCalendar.get(Calendar.DAY_OF_MONTH));

            calendarData.setDateString(endCalendar.getTime());

            // Every fresh day starts unselected, so a selection appears only through the saved
            // list or through user input.
            calendarData.setSelected(false);

            dayList.add(calendarData);
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        multipleDaysRecycler.setLayoutManager(new GridLayoutManager(context, 7));

        // A list saved by an earlier confirm replaces the freshly built grid and restores that
        // selection while it still starts today (same size and same first day); a grid saved on
        // an earlier day is dropped. The adapter, the weekday toggles and the label colors all
        // share this one list, so a change from any of them is seen by the others.
        ArrayList<CalendarData> savedDays = AppPreferences.getCalendarData();
        // Today is the first dated cell. For a Thursday, cellCount is 33 and today is at index 4.
        CalendarData today = dayList.get(cellCount - 29);
        if (savedDays != null && savedDays.size() == cellCount
                && today.getDayValue().equals(savedDays.get(cellCount - 29).getDayValue())
                && today.getMonth().equals(savedDays.get(cellCount - 29).getMonth())) {
            dayList = savedDays;
        }

        // Final alias for the anonymous classes. When the saved list was restored, it is that
        // list.
        final ArrayList<CalendarData> finalDayList = dayList;
        MultipleDaysCalendarAdapter multipleDaysAdapter = new MultipleDaysCalendarAdapter(dayList, context, new MultipleDaysCalendarAdapter.DaySelectionListener() {
            @Override
            public void onSelectionChanged(ArrayList<CalendarData> selectedDays, int selectedCount, int dayNum) {
                // The adapter's list replaces the field, so the confirm button saves exactly what
                // the adapter reports.
                DialogManager2.this.selectedDays = selectedDays;
                selectedDayCount = selectedCount;
                selectedTime = hours;
                // A negative count only resets the summary text and leaves the weekday label
                // colors alone.
                if (selectedCount >= 0) {
                    if (selectedCount <= 0) {
                        totalDaysSelection.setText("Select Desire Days");
                    } else {
                        hasSelection = true;
                        // Example: 5 selected days with hours "10:00 AM" gives "Booking for 5 days
                        // at 10:00 AM".
                        totalDaysSelection.setText("Booking for " + selectedCount + " days at " + hours);
                    }
                    // Maps the reported day to its weekday column, for example 17 % 7 = 3 for
                    // Wednesday. Since the grid is padded from Sunday, column 0 is Sunday. A
                    // negative value falls to the default case and recolors nothing.
                    if (dayNum > 6) {
                        dayNum = dayNum % 7;
                    }
                    // Only the label of the affected column is recolored. It turns accent when any
                    // dated day in that column is selected.
                    switch (dayNum) {
                        case 0:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, sunDay);
                            break;
                        case 1:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, monDay);
                            break;
                        case 2:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, tueDay);
                            break;
                        case 3:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, wedDay);
                            break;
                        case 4:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, thuDay);
                            break;
                        case 5:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, friDay);
                            break;
                        case 6:
                            updateWeekdayLabelColor(context, dayNum, finalDayList, satDay);
                            break;
                        default:
                            break;
                    }
                } else {
                    totalDaysSelection.setText("Select Desire Days");
                }
            }
        });
        multipleDaysRecycler.setAdapter(multipleDaysAdapter);
        multipleDaysRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        multipleDaysRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action reads the cell under the finger and toggles it if it is new to this
                // gesture. A press on cell 10 dragged across 11 and 12 toggles all three, and
                // dragging back onto 11 toggles it again because the last toggled cell was 12.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        touchedView = multipleDaysRecycler.findChildViewUnder(event.getX(), event.getY());
                        touchedPosition = multipleDaysRecycler.getChildAdapterPosition(touchedView);
                        AppUtils.logEvent("ACTION_DOWN: ", touchedPosition + "");

                        // A cell is toggled only when it differs from the last toggled one, so
                        // moving inside one cell does not flip it back and forth. NO_POSITION (no
                        // cell under the finger) is skipped.
                        if (lastTouchedPosition != touchedPosition && touchedPosition != RecyclerView.NO_POSITION) {
                            lastTouchedPosition = touchedPosition;
                            multipleDaysAdapter.toggleSelection(lastTouchedPosition);
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        touchedView = multipleDaysRecycler.findChildViewUnder(event.getX(), event.getY());
                        touchedPosition = multipleDaysRecycler.getChildAdapterPosition(touchedView);
                        AppUtils.logEvent("ACTION_UP: ", touchedPosition + "");

                        if (lastTouchedPosition != touchedPosition && touchedPosition != RecyclerView.NO_POSITION) {
                            lastTouchedPosition = touchedPosition;
                            multipleDaysAdapter.toggleSelection(lastTouchedPosition);
                        }
                        // The next gesture may toggle this cell again
                        lastTouchedPosition = 999;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        touchedView = multipleDaysRecycler.findChildViewUnder(event.getX(), event.getY());
                        touchedPosition = multipleDaysRecycler.getChildAdapterPosition(touchedView);
                        AppUtils.logEvent("ACTION_MOVE: ", touchedPosition + "");

                        if (lastTouchedPosition != touchedPosition && touchedPosition != RecyclerView.NO_POSITION) {
                            lastTouchedPosition = touchedPosition;
                            multipleDaysAdapter.toggleSelection(lastTouchedPosition);
                        }
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own handling after the
                // toggle.
                return false;
            }
        });

        // Tapping a weekday header toggles all five cells of that column at once. The signed
        // change (positive when days were added, negative when removed) goes to the adapter
        // together with the column index.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sun:
                        int sunCount = toggleWeekdaySelection(0, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(0, sunCount);
                        break;
                    case R.id.mon:
                        int monCount = toggleWeekdaySelection(1, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(1, monCount);
                        break;
                    case R.id.tue:
                        int tueCount = toggleWeekdaySelection(2, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(2, tueCount);
                        break;
                    case R.id.wed:
                        int wedCount = toggleWeekdaySelection(3, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(3, wedCount);
                        break;
                    case R.id.thu:
                        int thuCount = toggleWeekdaySelection(4, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(4, thuCount);
                        break;
                    case R.id.fri:
                        int friCount = toggleWeekdaySelection(5, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(5, friCount);
                        break;
                    case R.id.sat:
                        int satCount = toggleWeekdaySelection(6, finalDayList, multipleDaysAdapter);
                        multipleDaysAdapter.updateSelectionCount(6, satCount);
                        break;
                    default:
                        break;

                }
            }
        };

        sunDay.setOnClickListener(clickListener);
        monDay.setOnClickListener(clickListener);
        tueDay.setOnClickListener(clickListener);
        wedDay.setOnClickListener(clickListener);
        thuDay.setOnClickListener(clickListener);
        friDay.setOnClickListener(clickListener);
        satDay.setOnClickListener(clickListener);

        // The dialog stays open after confirming. The caller's listener decides whether to close
        // it.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the count check, so an empty selection is stored as well and will
                // be restored the next time the picker opens the same day.
                AppPreferences.setCalendarData(selectedDays);
                if (selectedDayCount > 0) {
                    // The first argument is always null here. The listener gets only the day count
                    // and the hours captured on the last selection change.
                    multipleDaysListener.onBookingConfirmed(null, selectedDayCount, selectedTime);
                } else {
                    AppUtils.showToast(context, "Please select desire date and time");
                }
            }
        });

        btnNegative.setOnClickListener(negativeListener);

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Toggles the column that starts at positionIndex, which covers grid indices positionIndex,
     * +7, +14, +21 and +28. If all five count as selected, the dated ones are deselected and the
     * return value is negative, for example -4. Otherwise every unselected cell is selected and
     * the number of newly selected dated cells is returned. Each changed cell is redrawn through
     * notifyItemChanged.
     */
    private int toggleWeekdaySelection(int positionIndex, ArrayList<CalendarData> dayList, MultipleDaysCalendarAdapter multipleDaysAdapter) {
        int selectionCount = 0;
        int tempSelectionCount = 0;
        int itemCount = dayList.size();


        int day2toggle = positionIndex, interval = 7, fullIteration = 28;
        // First pass: counts cells that are already selected. An index past the end of the grid
        // counts as selected, so a short column can still reach 5. For example, the Saturday
        // column in a 32-cell grid checks indices 6, 13, 20, 27 and 34, and 34 is counted.
        for (int i = day2toggle; i <= (day2toggle + fullIteration); i = i + interval) {
            if (i < itemCount && dayList.get(i) != null) {
                if (dayList.get(i).isSelected()) {
                    tempSelectionCount++;
                }
            } else {
                tempSelectionCount++;
            }
        }

        day2toggle = positionIndex;
        for (int i = day2toggle; i <= (day2toggle + fullIteration); i = i + interval) {
            if (i < itemCount && dayList.get(i) != null) {
                // Deselect branch: padding cells keep their flag and are not counted, so the count
                // drops only by the number of real days.
                if (tempSelectionCount == 5) {
                    // then deselect all days
                    if (dayList.get(i).getDateString() != null) {
                        dayList.get(i).setSelected(false);
                        selectionCount--;
                        multipleDaysAdapter.notifyItemChanged(i);
                    }
                } else {
                    // Select branch: a padding cell is marked selected too but adds nothing to the
                    // count. In a Wednesday grid, the first Sunday tap selects index 0 (padding)
                    // and 4 days and returns 4, and the second tap returns -4.
                    if (!dayList.get(i).isSelected()) {
                        dayList.get(i).setSelected(true);
                        if (dayList.get(i).getDateString() != null) {
                            selectionCount++;
                        }
                        multipleDaysAdapter.notifyItemChanged(i);
                    }
                }
            }
        }

        // return selection count
        return selectionCount;
    }

    /**
     * Counts the selected dated cells in one weekday column. It starts from 5 and subtracts one
     * for each of the five indices that is past the end, a padding cell, or unselected. For
     * example, a Friday column with two selected days and one index past the end gives 2. In-range
     * entries must be non-null.
     */
    public int getWeekdaySelectionCount(int positionIndex, ArrayList<CalendarData> dayList) {
        int selectionCount = 5;
        int itemCount = dayList.size();

        int day2toggle = positionIndex, interval = 7, fullIteration = 28;
        for (int i = day2toggle; i <= (day2toggle + fullIteration); i = i + interval) {
            if (i < itemCount) {
                if (dayList.get(i).getDateString() != null) {
                    if (!dayList.get(i).isSelected()) {
                        selectionCount--;
                    }
                } else {
                    selectionCount--;
                }
            } else {
                selectionCount--;
            }
        }
        return selectionCount;
    }

    /**
     * Accent color when at least one real day in the column is selected, black when none is.
     */
    public void updateWeekdayLabelColor(Context context, int dayPos, ArrayList<CalendarData> dayList, FontTextView weekDayTv) {
        if (getWeekdaySelectionCount(dayPos, dayList) > 0) {
            weekDayTv.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            weekDayTv.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * The negative button only dismisses. The positive action, including closing the dialog, is
     * left to onClickListener.
     */
    public void showLogoutDialog(final Context context,
                                 View.OnClickListener onClickListener) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.logout_dialog);

        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);
        ImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.dialog_logout_icon));

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        btnPositive.setOnClickListener(onClickListener);

        showDialog();

    }

    /**
     * Collects free-text feedback, prefilled with comment when it is non-empty and with the cursor
     * placed after it. OK dismisses first and then passes the current text to timerCallback,
     * possibly as an empty string.
     */
    public void showFeedbackDialog(Context context, String comment, final TimerCallback timerCallback) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.feedback_dialog);
        final FontEditText etEditText = dialog.findViewById(R.id.etFeedbackDialog);
        ImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.vector_smart_object));
        if (org.apache.commons.lang.StringUtils.isNotEmpty(comment)) {
            etEditText.setText(comment);
            etEditText.setSelection(etEditText.getText().toString().length());
        }
        dialog.findViewById(R.id.ivOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                timerCallback.onTimerFinished("" + etEditText.getText());
            }
        });
        showDialog();
    }

    /**
     * Both buttons go straight to the caller's listeners, so each listener must close the dialog
     * itself. The dialog keeps the default cancelable setting, so back can also close it.
     */
    public void showPaymentFailedDialog(Context context,
                                        View.OnClickListener negativeListener,
                                        View.OnClickListener positiveListener) {

        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.fail_payment_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);
        btnNegative.setOnClickListener(negativeListener);
        btnPositive.setOnClickListener(positiveListener);
        showDialog();
    }

    /**
     * The positive button runs retryListener and leaves the dialog open. The negative button only
     * dismisses. Labels are set in mixed case because all-caps is turned off.
     */
    public void showRetryDialog(Context context,
                                String message,
                                View.OnClickListener retryListener) {

        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.cancel_job_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);

        btnNegative.setText(context.getString(R.string.try_again));
        btnPositive.setText(context.getString(R.string.title_forgot_password));
        btnNegative.setAllCaps(false);
        btnPositive.setAllCaps(false);

        FontTextView cancelTitle = dialog.findViewById(R.id.cancelTitle);
        FontTextView errorMsg = dialog.findViewById(R.id.tvErrorMessage);
        cancelTitle.setText(context.getString(R.string.error));
        errorMsg.setText(message);

        btnPositive.setOnClickListener(retryListener);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Title and message with an upper-case OK and CANCEL. Cancel just dismisses, and OK runs
     * onClickListener, which must close the dialog if needed.
     */
    public void showConfirmDialog(Context context,
                                  String title,
                                  String message,
                                  View.OnClickListener onClickListener) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.cancel_job_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);

        btnNegative.setText(context.getString(R.string.cancel_capital));
        btnPositive.setText(context.getString(R.string.common_ok));
        btnNegative.setAllCaps(true);
        btnPositive.setAllCaps(true);

        FontTextView cancelTitle = dialog.findViewById(R.id.cancelTitle);
        FontTextView errorMsg = dialog.findViewById(R.id.tvErrorMessage);
        cancelTitle.setText(title);
        errorMsg.setText(message);

        btnPositive.setOnClickListener(onClickListener);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Only the positive button, labelled later, is visible because the negative one is hidden.
     * Since the dialog cannot be cancelled, positiveListener is the way out.
     */
    public void showLaterNowDialog(Context context,
                                   String title,
                                   String message,
                                   View.OnClickListener positiveListener,
                                   View.OnClickListener negativeListener) {

        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.cancel_job_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);

        btnNegative.setText(context.getString(R.string.common_now));
        btnPositive.setText(context.getString(R.string.common_later));
        btnNegative.setVisibility(View.GONE);

        FontTextView cancelTitle = dialog.findViewById(R.id.cancelTitle);
        FontTextView errorMsg = dialog.findViewById(R.id.tvErrorMessage);
        cancelTitle.setText(title);
        errorMsg.setText(message);

        btnPositive.setOnClickListener(positiveListener);

        btnNegative.setOnClickListener(negativeListener);

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Fills the title and two message lines. The "later" button only dismisses, and OK runs
     * onClickListener.
     */
    public void showRideConfirmedDialog(Context context,
                                        String title, String message,
                                        String secondMessage,
                                        View.OnClickListener onClickListener) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.ride_confirmed_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);

        btnNegative.setText(context.getString(R.string.common_later));
        btnPositive.setText(context.getString(R.string.common_ok));
        btnPositive.setAllCaps(true);

        FontTextView cancelTitle = dialog.findViewById(R.id.tvConfirmTitle);
        FontTextView confirmMsg = dialog.findViewById(R.id.tvMessage);
        FontTextView secondaryMessage = dialog.findViewById(R.id.tvSecondMessage);
        cancelTitle.setText(title);
        confirmMsg.setText(message);
        secondaryMessage.setText(secondMessage);

        btnPositive.setOnClickListener(onClickListener);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Like showConfirmDialog, but the title is hidden and the message is centered with a _20sdp
     * margin above and below.
     */
    public void showCenteredConfirmDialog(Context context,
                                          String title,
                                          String message,
                                          View.OnClickListener onClickListener) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.cancel_job_dialog);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) context.getResources().getDimension(R.dimen._20sdp);
        params.setMargins(0, margin, 0, margin);
        params.gravity = Gravity.CENTER;
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);

        btnNegative.setText(context.getString(R.string.cancel_capital));
        btnPositive.setText(context.getString(R.string.common_ok));
        btnNegative.setAllCaps(true);
        btnPositive.setAllCaps(true);

        FontTextView cancelTitle = dialog.findViewById(R.id.cancelTitle);
        FontTextView errorMsg = dialog.findViewById(R.id.tvErrorMessage);
        errorMsg.setLayoutParams(params);
        cancelTitle.setText(title);
        cancelTitle.setVisibility(View.GONE);
        errorMsg.setText(message);

        btnPositive.setOnClickListener(onClickListener);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * Long-duration snackbar on a red background attached to view. It does not touch the dialog
     * field, so it can appear over a tracked dialog.
     */
    public void showSnackbar(Context context, View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_red));
        snackbar.show();
    }

    /**
     * Not cancelable, and its only button opens this app's system settings page. The result
     * returns to the activity's onActivityResult under requestCode. context must be an
     * AppCompatActivity because of the cast. It is not stored in dialog, so dismissDialog does not
     * close it.
     */
    public void showSettingsDialog(final Context context, final int requestCode, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(context.getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                ((AppCompatActivity) context).startActivityForResult(intent, requestCode);
            }
        });
        builder.show();
    }

    /**
     * The body text is always the promo_added string resource, and the single button only
     * dismisses.
     */
    public void showPromoSuccessDialog(Context context,
                                       String title,
                                       String message) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.promo_success_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);

        FontTextView errorMsg = dialog.findViewById(R.id.tvErrorMessage);
        errorMsg.setText(context.getString(R.string.promo_added));

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setCancelable(false);
        showDialog();
    }

    public void showInvalidCodeDialog(Context context) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.invalid_code_dialog);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setCancelable(false);
        showDialog();
    }

    /**
     * The negative button is hidden, so the only button opens the store and then closes the
     * dialog.
     */
    public void showUpdateAppDialog(final Context context) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.loc_confirmation_dialog);
        TextView tvCancelTitle = dialog.findViewById(R.id.tvTitle);
        tvCancelTitle.setText(context.getString(R.string.update_app));
        TextView tvMessage = dialog.findViewById(R.id.tvErrorMessage);
        tvMessage.setText(context.getString(R.string.update_app_msg));
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);
        btnNegative.setVisibility(View.GONE);
        btnPositive.setText(context.getString(R.string.update));
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(context);
                dismissDialog();
            }
        });
        showDialog();
    }

    /**
     * A null context shows nothing. The positive button dismisses before dialing mobNumber through
     * CallHelper.
     */
    public void showInactiveAccountDialog(final Context context,
                                          final String mobNumber) {
        if (context != null) {
            dismissDialog();
            dialog = new Dialog(context, R.style.actionSheetTheme);
            dialog.setContentView(R.layout.dialog_inactive_account);

            dialog.findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    CallHelper.call(context, mobNumber);
                }
            });
            showDialog();
        }
    }

    public void showForgotPasswordDialog(Context context) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.forgotpassword_dialog);

        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        ImageView ivIcon = dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageDrawable(AppUtils.getBackgroundTintedDrawable(context, R.drawable.png_email_sent_icon));
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses whatever dialog the field refers to when the button is tapped.
                dialog.dismiss();
            }
        });
        showDialog();
    }

    /**
     * Closes the tracked dialog and then shows a local one, so later dismissDialog calls will not
     * close this one. Its single button closes it and calls timerCallback with an empty string.
     * Show errors are printed, not thrown.
     */
    public void showTitledDialogWithCallback(final Context context, final TimerCallback timerCallback, String title, String subTitle) {
        if (context != null) {
            dismissDialog();
            final Dialog titledDialog = new Dialog(context, R.style.actionSheetTheme);
            titledDialog.setContentView(R.layout.cancel_job_dialog);
            titledDialog.setCancelable(false);
            FontButton btnNegative = titledDialog.findViewById(R.id.ivNegative);
            btnNegative.setVisibility(View.GONE);
            titledDialog.findViewById(R.id.ivPositive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        titledDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timerCallback.onTimerFinished("");
                }
            });
            FontTextView tvErrorMessage = titledDialog.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText(subTitle);
            FontTextView cancelTitle = titledDialog.findViewById(R.id.cancelTitle);
            cancelTitle.setText(title);
            try {
                titledDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike showLoadingDialog, this always replaces whatever tracked dialog is showing and sets
     * the given text under the spinner.
     */
    public void showGenericLoadingDialog(final Context context, String loadingText) {
        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.dialog_generic_loading);
        dialog.setCancelable(false);
        FontTextView tvLoadingText = dialog.findViewById(R.id.tvLoadingText);
        tvLoadingText.setText(loadingText);
        showDialog();
    }

    /**
     * The positive button runs positiveListener and leaves closing to it. The negative button only
     * dismisses.
     */
    public void showSignupDialog(final Context context,
                                 final View.OnClickListener positiveListener) {

        dismissDialog();
        dialog = new Dialog(context, R.style.actionSheetTheme);
        dialog.setContentView(R.layout.dialog_signup);
        dialog.setCancelable(false);
        FontButton btnPositive = dialog.findViewById(R.id.ivPositive);
        FontButton btnNegative = dialog.findViewById(R.id.ivNegative);

        btnPositive.setOnClickListener(positiveListener);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        showDialog();
    }

    /**
     * Called from the multiple-days confirm button with selectedData null, the number of selected
     * days and the hours text.
     */
    public interface MultipleDaysListener {
        void onBookingConfirmed(CalendarData selectedData, int count, String bookingTime);
    }

    /**
     * Called with the tapped day, the grid size including blank cells, and the tapped cell's grid
     * index.
     */
    public interface SingleDayListener {
        void onDayPicked(CalendarData selectedData, int totalDays, int position);
    }
}
