/*
 * Runs the ride-later booking screen: it shows a fixed map of the pick-up and drop-off passed in
 * the intent, a strip of selectable days, a 15-minute time window and a switch for booking over
 * several days. Day, time and mode choices are kept in selectedDate, selectedTime,
 * bookingDaysCount and the switch state. The on-screen summary text is rebuilt from those fields
 * after each change. The booking button leads through two dialogs to buildRideLaterRequest, and
 * one request is sent through CabApi for the single day, or one for each selected stored day in
 * multi-day mode. Results come back through scheduleCallback on the UI thread.
 */
package com.telvolio.screens.activities;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvolio.R;
import com.telvolio.api3.ApiCallback;
import com.telvolio.api3.ApiCallbackAdapter;
import com.telvolio.api3.CabApi;
import com.telvolio.models.data.CalendarData;
import com.telvolio.models.data.User;
import com.telvolio.models.request.RideLaterRequest;
import com.telvolio.models.response.SchedulePostResponse;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.screens.helpers.adapters.CalendarAdapter;
import com.telvolio.screens.helpers.dialogs.DialogManager2;
import com.telvolio.screens.helpers.widgets.FontTextView;
import com.telvolio.util.AppUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class RideLaterActivity extends BaseActivity {

    @BindView(R.id.rvCalendarDays)
    RecyclerView rvCalendarDays;
    @BindView(R.id.tvBookingDaysCounter)
    FontTextView tvBookingDaysCounter;
    @BindView(R.id.tvTime)
    FontTextView tvTime;
    @BindView(R.id.tvCurrentTime)
    FontTextView tvCurrentTime;
    @BindView(R.id.swMultipleDayCalendar)
    SwitchCompat swMultipleDayCalendar;
    @BindView(R.id.llCalendarDays)
    LinearLayout llCalendarDays;
    @BindView(R.id.rlMultipleBooking)
    RelativeLayout rlMultipleBooking;

    /**
     * Null until onMapReady runs; showMarkers is only called from that callback, so it never sees
     * a null map.
     */
    private GoogleMap map;

    /**
     * Kept so anonymous listeners and the API callback can pass the activity as a context.
     */
    private RideLaterActivity activity;
    private CalendarAdapter calendarAdapter;
    /**
     * Backing list shared with calendarAdapter: populateCalendarDays clears and refills it, and
     * the adapter's listener reads it by position.
     */
    private ArrayList<CalendarData> calendarDays;
    private LinearLayoutManager layoutManager;
    /**
     * Captured once when the activity is created, so every later read of its hour and minute gives
     * that creation time, not the current time.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Used both for the on-screen summary and as the date part of the schedule date sent to the
     * server; the English locale keeps day and month names fixed.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd", Locale.ENGLISH);
    /**
     * A start-end window such as "02:50 pm - 03:05 pm", built by formatTimeRange or taken from the
     * multiple-days picker.
     */
    private String selectedTime;
    private Date selectedDate;
    /**
     * Only set when the multiple-days picker confirms; it is used for the summary text in
     * multi-day mode.
     */
    private int bookingDaysCount;

    @BindView(R.id.bookingBtn)
    FontTextView bookingBtn;

    /**
     * Read from the intent in onCreate; buildRideLaterRequest needs pickUp to be present, while
     * dropOff may be null.
     */
    private LatLng pickUp, dropOff;

    /**
     * The map is only a preview: every gesture and built-in control is switched off before the
     * markers are placed.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            map = googleMap;

            // Disable all UI option in map.
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            showMarkers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the fade animation used for the transition into this screen.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_ride_later);

        ButterKnife.bind(this);

        setupToolbar("Ride Later", true);

        activity = this;
        // Must be set before any booking is sent, because showConfirmation calls it.
        rideLaterService = new CabApi();
        calendarDays = new ArrayList<>();
        pickUp = getIntent().getParcelableExtra("PICK_UP");
        dropOff = getIntent().getParcelableExtra("DROP_OFF");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        //noinspection ConstantConditions
        mapFragment.getMapAsync(mapReadyCallback);
        // setupCalendarDays must run first because populateCalendarDays ends with
        // calendarAdapter.notifyDataSetChanged, which would hit a null adapter otherwise.
        setupCalendarDays();
        populateCalendarDays(null, 0, 0);
        // Calendar.AM_PM is 0 for am and 1 for pm, which matches the amPm argument formatTimeRange
        // expects.
        selectedTime = formatTimeRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.AM_PM), true);
        // Single-day mode starts on today, matching the first strip entry that
        // populateCalendarDays marks as selected.
        selectedDate = Calendar.getInstance().getTime();
        tvCurrentTime.setText(dateFormat.format(selectedDate) + " between " + selectedTime);
        tvTime.setText(selectedTime);
    }

    /**
     * Reads the points again from the intent extras rather than from the fields. With both points
     * it fits the camera to them; with only a pick-up it centres on it; with no pick-up it adds
     * nothing.
     */
    private void showMarkers() {
        LatLng pickUp;
        LatLng dropOff;
        // java.util.Objects exists only from API 19, so requireNonNull is used just on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pickUp = Objects.requireNonNull(getIntent().getExtras())
                    .getParcelable("PICK_UP");
            dropOff = Objects.requireNonNull(getIntent().getExtras())
                    .getParcelable("DROP_OFF");
        } else {
            pickUp = getIntent().getExtras().getParcelable("PICK_UP");
            dropOff = getIntent().getExtras().getParcelable("DROP_OFF");
        }

        if (pickUp != null && dropOff != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(pickUp);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            map.addMarker(markerOptions);

            // The same options object is moved and given the red icon for the second marker after
            // the first has been added.
            markerOptions.position(dropOff);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_pin));
            map.addMarker(markerOptions);
            zoomToBounds(map, pickUp, dropOff);
        } else if (pickUp != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(pickUp);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            map.addMarker(markerOptions);
            // Zoom level 15 is used when there is no second point to fit.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(pickUp, 15f)));
        }
    }

    /**
     * Fits the camera so both points are inside the bounds.
     */
    private void zoomToBounds(GoogleMap map, final LatLng from, final LatLng to) {
        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(from).include(to).build();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The map area is taken as the full display width in pixels by 160 pixels high, with 15
        // pixels of padding inside it.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, point.x, 160, 15));
    }

    /**
     * Builds a 15-minute window from a 24-hour time. Example: 14:50 with amPm 1 gives start "02:50
     * pm". endMinute is 65, and because the minute is 45 or more the end hour steps from 2 to 3
     * and endMinute becomes 5, giving "02:50 pm - 03:05 pm". With amPmRequired false only the
     * start text is returned.
     */
    private String formatTimeRange(int hourOfDay, int minute, int amPm, boolean amPmRequired) {
        String startTime;
        String endTime;
        String startUnit = "am";
        String startMinute;
        String endMinuteText;
        // startHour is the two-digit 12-hour hour from formatHour. It is parsed back to an int so
        // the end hour can be stepped.
        String startHour = formatHour(hourOfDay);
        int endHour = Integer.parseInt(startHour);
        // Before any roll-over this is the start minute plus 15, so minutes below 45 stay in the
        // same hour, for example 30 gives 45.
        int endMinute = minute + 15;
        if (minute < 10) {
            startMinute = "0" + minute;
        } else {
            startMinute = minute + "";
        }

        if (amPm == 0) {
            startUnit = "am";
        } else {
            startUnit = "pm";
        }

        startTime = startHour + ":" + startMinute + " " + startUnit;

        if (amPmRequired) {
            if (minute >= 45) {
                // The hour text is 12-hour, so stepping past 12 wraps to 1, for example 12:50
                // gives an end of "01:05".
                if (endHour == 12) {
                    endHour = 1;
                } else {
                    endHour += 1;
                }
                endMinute = (minute + 15) - 60;
            }

            if (endMinute < 10) {
                endMinuteText = "0" + endMinute;
            } else {
                endMinuteText = endMinute + "";
            }

            endTime = formatHour(endHour) + ":" + endMinuteText + " " + startUnit;

            return startTime + " - " + endTime;

        } else {

            return startTime;
        }
    }

    /**
     * Turns a 0-23 hour into 12-hour text with no am/pm. 0 gives "12", 9 gives "09", 10 to 12 stay
     * as they are, 13 gives "01" and 23 gives "11".
     */
    public String formatHour(int hourOfDay) {
        String time12Hour;
        if (hourOfDay < 10) {
            if (hourOfDay == 0) {
                time12Hour = "" + (hourOfDay + 12);
            } else {
                time12Hour = "0" + hourOfDay;
            }
        } else if (hourOfDay > 12) {
            hourOfDay -= 12;
            if (hourOfDay < 10) {
                time12Hour = "0" + hourOfDay;
            } else {
                time12Hour = "" + hourOfDay;
            }
        } else {
            time12Hour = "" + hourOfDay;
        }
        return time12Hour;
    }

    @OnClick({R.id.tvTime, R.id.swMultipleDayCalendar, R.id.tvBookingDaysCounter, R.id.bookingBtn})
    public void onClick(View view) {
        // Dispatches the four views wired in the binding class; clicks on any other id do nothing.
        switch (view.getId()) {
            case R.id.tvBookingDaysCounter:
                showBookingDaysPicker(selectedTime);
                break;
            case R.id.tvTime:
                // The picker opens at the activity's creation time and returns a 24-hour hour; the
                // summary wording depends on whether multi-day mode is on.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        int amPm = 0;
                        // Hours 12 to 23 count as pm.
                        if (hourOfDay >= 12) {
                            amPm = 1;
                        }
                        selectedTime = formatTimeRange(hourOfDay, minute, amPm, true);
                        tvTime.setText(selectedTime);
                        if (swMultipleDayCalendar.isChecked()) {
                            tvCurrentTime.setText("Booking for " + bookingDaysCount + " days between " + selectedTime);
                        } else {
                            if (selectedDate != null) {
                                tvCurrentTime.setText(dateFormat.format(selectedDate) + " between "
                                        + selectedTime);
                            } else {
                                tvCurrentTime.setText(dateFormat.format(selectedDate) + " between "
                                        + selectedTime);
                            }
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
                timePickerDialog.show(getFragmentManager(), "timepickerdialog");
                break;
            case R.id.swMultipleDayCalendar:
                // The switch state has already flipped when the click arrives. Turning it on asks
                // for a time first and then for the days.
                if (swMultipleDayCalendar.isChecked()) {
                    timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            int amPm = 0;
                            if (hourOfDay >= 12) {
                                amPm = 1;
                            }
                            String timeString = formatTimeRange(hourOfDay, minute, amPm, true);
                            showBookingDaysPicker(timeString);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                    // Cancelling the time picker turns the switch back off, so the screen stays in
                    // single-day mode.
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            swMultipleDayCalendar.setChecked(false);
                        }
                    });
                    timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
                    timePickerDialog.show(getFragmentManager(), "timepickerdialog");
                } else {
                    rvCalendarDays.setVisibility(View.VISIBLE);
                    rlMultipleBooking.setVisibility(View.GONE);
                    selectedTime = formatTimeRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.AM_PM), true);
                    tvTime.setText(selectedTime);
                    tvCurrentTime.setText(dateFormat.format(selectedDate) + " between " + selectedTime);
                }
                break;

            case R.id.bookingBtn:
                // Both dialog buttons do the same thing: dismiss and show the confirmation for the
                // current date and time.
                DialogManager2.INSTANCE.showLaterNowDialog(activity, "Assign Driver", "Do you want to assign driver?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager2.INSTANCE.dismissDialog();
                        showConfirmation(
                                dateFormat.format(selectedDate),
                                selectedTime
                        );

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager2.INSTANCE.dismissDialog();
                        showConfirmation(
                                dateFormat.format(selectedDate),
                                selectedTime
                        );
                    }
                });
                break;
        }
    }

    /**
     * The parameters are display strings only and shadow the fields of the same names; the request
     * itself is built from the fields.
     */
    private void showConfirmation(String selectedDate, String selectedTime) {

        String subtitle = "Your Booking for " + selectedDate + " at " + selectedTime + " has been confirmed";

        DialogManager2.INSTANCE.showRideConfirmedDialog(activity, "Ride Confirmed", subtitle, "You will be notified when the captain is on the way", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager2.INSTANCE.dismissDialog();

                // Nothing is sent until the confirmation dialog's button is pressed. In multi-day
                // mode one ride is scheduled for each day confirmed in the days picker.
                if (swMultipleDayCalendar.isChecked() && AppPreferences.getCalendarData() != null) {
                    for (CalendarData day : AppPreferences.getCalendarData()) {
                        if (day.isSelected() && day.getDateString() != null) {
                            rideLaterService.scheduleRideLater(activity, buildRideLaterRequest(day.getDateString()), scheduleCallback);
                        }
                    }
                } else {
                    rideLaterService.scheduleRideLater(
                            activity,
                            buildRideLaterRequest(RideLaterActivity.this.selectedDate),
                            scheduleCallback);
                }
            }
        });
    }

    /**
     * A stored user and pick-up place are required, since both are dereferenced. With no
     * drop-off, empty end coordinates and address are sent.
     */
    private RideLaterRequest buildRideLaterRequest(Date day) {

        RideLaterRequest request = new RideLaterRequest();

        User user = AppPreferences.getUser();
        // Each request formats its own day but shares one selectedTime, so every day of a
        // multi-day booking uses the same window.
        String scheduleDate = dateFormat.format(day) + selectedTime;

        request.set_id(user.get_id());
        request.setToken_id(user.getToken_id());
        request.setPickup_lat("" + pickUp.latitude);
        request.setPickup_lng("" + pickUp.longitude);

        if (dropOff != null) {
            request.setEnd_lat("" + dropOff.latitude);
            request.setEnd_lng("" + dropOff.longitude);
            // The drop-off address comes from the intent, separately from the drop-off point.
            request.setEnd_address(getIntent().getStringExtra("DROP_OFF_ADDRESS"));
        } else {
            request.setEnd_lat("");
            request.setEnd_lng("");
            request.setEnd_address("");
        }

        // Sent as the trip request sends it, with ", " for the stored ";".
        request.setPickup_address(AppPreferences.getPickUpLocation().name.replace(";", ", "));
        request.setService_type(AppPreferences.getSelectedVehicle());
        request.setFrom_device("app");
        request.setSchedule_date(scheduleDate);
        return request;
    }

    private CabApi rideLaterService;

    /**
     * Each handler posts its work with runOnUiThread so toasts and logout run on the main thread;
     * none of them acts once activity is null.
     */
    private ApiCallback scheduleCallback = new ApiCallbackAdapter() {

        @Override
        public void onSchedulePosted(final SchedulePostResponse response) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }

        @Override
        public void onFailure(final String message) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure whose message matches "Records are not found", ignoring case,
                        // produces no toast; every other message is shown.
                        if (!"Records are not found".equalsIgnoreCase(message)) {
                            AppUtils.showToast(activity, message);
                        }
                    }
                });
            }
        }

        @Override
        public void onUnauthorized() {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unauthorized reply signs the user out.
                        AppUtils.logout(activity);
                    }
                });
            }
        }
    };

    /**
     * Sets up a horizontal strip over calendarDays. Tapping a normal day moves the selection to it
     * and updates selectedDate and the summary; tapping the last entry opens the single-day picker
     * instead.
     */
    public void setupCalendarDays() {
        layoutManager = new LinearLayoutManager(activity
                , LinearLayoutManager.HORIZONTAL, false);
        rvCalendarDays.setLayoutManager(layoutManager);
        calendarAdapter = new CalendarAdapter(calendarDays, activity,
                new CalendarAdapter.OnDaySelectedListener() {
                    @Override
                    public void onDaySelected(ArrayList<CalendarData> days,
                                              int selectedPosition, int deSelectedPosition) {
                        // The last entry is the blank placeholder that populateCalendarDays
                        // appends. The picker is given the day at deSelectedPosition, the one
                        // selected before, and a toast shows the tapped position.
                        if (selectedPosition == days.size() - 1) {
                            showDayPicker(days.get(deSelectedPosition));
                            AppUtils.showToast(activity, "clicked"
                                    + selectedPosition);
                        } else {
                            // The old flag is cleared before the new one is set. Both rows are
                            // refreshed so the adapter redraws the moved highlight.
                            days.get(deSelectedPosition).setSelected(false);
                            days.get(selectedPosition).setSelected(true);
                            calendarAdapter.notifyItemChanged(selectedPosition);
                            if (deSelectedPosition != 999) {
                                calendarAdapter.notifyItemChanged(deSelectedPosition);
                            }
                            selectedDate = days.get(selectedPosition).getDateString();
                            tvCurrentTime.setText(dateFormat.format(selectedDate) + " between "
                                    + selectedTime);
                        }
                    }
                });
        rvCalendarDays.setAdapter(calendarAdapter);
    }

    /**
     * Builds four consecutive days plus one blank placeholder, then refreshes the adapter. With
     * null calendarData it starts today with index 0 selected. With a picked day, difference =
     * picked - (previous + 1). Example: picked 5 and previous 3 give 1, turned into 3 - 1 = 2, so
     * the strip starts two days before the picked day and index 2, the picked day, is selected. A
     * difference above 2 starts the strip at the picked day with index 0 selected.
     */
    public void populateCalendarDays(CalendarData calendarData, int pickedDayPosition, int previousDayPosition) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal = (Calendar) cal.clone();
        int difference = 0;
        int currentMonth = cal.get(Calendar.MONTH);
        int newMonth = currentMonth;
        int selectedDay = cal.get(Calendar.DAY_OF_MONTH);

        if (calendarData != null) {
            // The day and month come from the picked entry's strings; the month string is 1-based,
            // so one is taken off for Calendar.MONTH.
            selectedDay = Integer.parseInt(calendarData.getDayValue());

            newMonth = (Integer.parseInt(calendarData.getMonth())) - 1;


            difference = (pickedDayPosition - (previousDayPosition + 1));

            if (difference <= 2) {
                difference = 3 - difference;
                selectedDay = selectedDay - difference;
            } else {
                difference = 0;
            }
            // Cleared only on this branch; the null branch is used once from onCreate, when the
            // list is still empty.
            calendarDays.clear();
            cal.set(Calendar.DAY_OF_MONTH, selectedDay);
            cal.set(Calendar.MONTH, newMonth);
        } else {
            selectedDay = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.DAY_OF_MONTH, selectedDay);
            cal.set(Calendar.MONTH, newMonth);
            difference = 0;
        }

        cal.add(Calendar.DATE, 0);

        for (int i = 0; i < 4; i++) {
            CalendarData calendarDay = new CalendarData();
            if (difference == i) {
                calendarDay.setSelected(true);
            } else {
                calendarDay.setSelected(false);
            }
            // DAY_OF_WEEK is stored as its number, 1 for Sunday through 7 for Saturday, not as a
            // name.
            calendarDay.setDayName(cal.get(Calendar.DAY_OF_WEEK) + "");
            calendarDay.setMonth((cal.get(Calendar.MONTH) + 1) + "");
            calendarDay.setDayValue(cal.get(Calendar.DAY_OF_MONTH) + "");
            calendarDay.setDateString(cal.getTime());
            calendarDays.add(calendarDay);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // This blank fifth entry has no date and is never selected; the adapter listener treats a
        // tap on it as a request to open the day picker.
        CalendarData calendarDay = new CalendarData();
        calendarDay.setSelected(false);
        calendarDay.setMonth("");
        calendarDay.setDayName("");
        calendarDay.setDayValue("");
        calendarDays.add(calendarDay);
        calendarAdapter.notifyDataSetChanged();

    }

    /**
     * A picked day rebuilds the strip around it and becomes selectedDate; a null pick or the
     * cancel button leaves the screen as it was.
     */
    public void showDayPicker(CalendarData day) {
        DialogManager2.INSTANCE.showSingleDayPicker(activity, day, new DialogManager2.SingleDayListener() {
            @Override
            public void onDayPicked(CalendarData calendarData, int pickedDayPosition, int previousDayPosition) {
                if (calendarData != null) {
                    populateCalendarDays(calendarData, pickedDayPosition,
                            previousDayPosition);
                    selectedDate = calendarData.getDateString();
                    tvCurrentTime.setText(dateFormat.format(
                            selectedDate) + " between " + selectedTime);

                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel action
                DialogManager2.INSTANCE.dismissDialog();
            }
        });
    }

    /**
     * Confirming hides the day strip, shows the multi-booking row and stores the day count and
     * time range that the summary and booking use. Cancelling switches the mode off and restores
     * the single-day view and summary.
     */
    public void showBookingDaysPicker(String timeRange) {
        DialogManager2.INSTANCE.showMultipleDaysPicker(activity, new DialogManager2.MultipleDaysListener() {
            @Override
            public void onBookingConfirmed(CalendarData startDate, int bookingDays,
                                           String chosenTimeRange) {
                DialogManager2.INSTANCE.dismissDialog();
                rvCalendarDays.setVisibility(View.GONE);
                rlMultipleBooking.setVisibility(View.VISIBLE);
                tvBookingDaysCounter.setText(bookingDays + " days");

                selectedTime = chosenTimeRange;
                tvTime.setText(selectedTime);
                tvCurrentTime.setText("Booking for " + bookingDays + " days between " + selectedTime);
                bookingDaysCount = bookingDays;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel Button
                DialogManager2.INSTANCE.dismissDialog();
                swMultipleDayCalendar.setChecked(false);
                rvCalendarDays.setVisibility(View.VISIBLE);
                rlMultipleBooking.setVisibility(View.GONE);
                tvCurrentTime.setText(dateFormat.format(selectedDate) + " between " + selectedTime);
            }
        }, timeRange);
    }
}
