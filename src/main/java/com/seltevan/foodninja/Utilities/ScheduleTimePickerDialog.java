/*
 * Builds a dialog with a day spinner over the cafe's schedule and a time spinner rebuilt from
 * whichever day is picked, opening on the previously chosen day and time. Confirming hands the
 * listener the day's date, the slot and a new order type, while the cancel button or dismissing
 * the dialog reports no choice. showTimePicker must run first, as it creates the dialog and
 * spinners that showDaySlots updates.
 */
package com.seltevan.foodninja.Utilities;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltevan.foodninja.DataModels.CafeProfile.CafeTimeScheduleData;
import com.seltevan.foodninja.DataModels.TimeSlotsData;
import com.seltevan.foodninja.Interfaces.OnTimePickerSelectedListener;
import com.seltevan.foodninja.R;

import java.util.ArrayList;

/**
 * The checkout's day and time slot picker. The first slot of the first day is the cafe's current
 * estimate when collectionDate is given, and choosing it means ASAP (1 delivery, 3 takeaway); any
 * other slot is scheduled (2, 4). Placeholder slots (time 0) are never offered.
 */
public class ScheduleTimePickerDialog {
    private Context context;
    private OnTimePickerSelectedListener listener;
    private int orderTypeId;
    private Long collectionDate;
    private ArrayList<CafeTimeScheduleData> cafeTimeScheduleDataList;
    private Long selectedDate;
    private Long selectedTime;
    // The real slots of the day shown in the time spinner
    private ArrayList<TimeSlotsData> daySlots = new ArrayList<>();
    private AlertDialog dialog;
    private Spinner timeSpinner;
    private TextView noSlotTextView;

    public ScheduleTimePickerDialog(Context context, OnTimePickerSelectedListener listener, int orderTypeId, Long collectionDate,
                                    ArrayList<CafeTimeScheduleData> cafeTimeScheduleDataList, Long selectedDate, Long selectedTime) {
        this.context = context;
        this.listener = listener;
        this.orderTypeId = orderTypeId;
        this.collectionDate = collectionDate;
        this.cafeTimeScheduleDataList = cafeTimeScheduleDataList;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }

    public void showTimePicker() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_schedule_time_picker, null);
        Spinner daySpinner = view.findViewById(R.id.schedule_day_spinner);
        timeSpinner = view.findViewById(R.id.schedule_time_spinner);
        noSlotTextView = view.findViewById(R.id.schedule_no_slot_tv);

        ArrayList<String> dayNames = new ArrayList<>();
        int dayPosition = 0;
        for (int i = 0; i < cafeTimeScheduleDataList.size(); i++) {
            Long date = cafeTimeScheduleDataList.get(i).getDate();
            dayNames.add(NinjaMethod.getDateString(date));
            // Days are matched by their getDateString text, so a selected date on the same
            // calendar day picks that row. A null or 0 date leaves the first day selected.
            if (selectedDate != null && selectedDate != 0 && NinjaMethod.getDateString(date).equals(NinjaMethod.getDateString(selectedDate)))
                dayPosition = i;
        }
        daySpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_list_item, dayNames));

        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.schedule_title))
                .setView(view)
                .setPositiveButton(context.getString(R.string.schedule_confirm), (dialogInterface, i) -> {
                    int day = daySpinner.getSelectedItemPosition();
                    TimeSlotsData slot = daySlots.get(timeSpinner.getSelectedItemPosition());
                    // Only the inserted estimate (first slot of the first day) is ASAP
                    boolean asap = collectionDate != null && day == 0 && slot == cafeTimeScheduleDataList.get(0).getTimeSlots().get(0);
                    boolean takeaway = orderTypeId == 3 || orderTypeId == 4;
                    // Takeaway types stay takeaway: from 4, choosing the estimate gives 3, and
                    // from 1 or 2, any later slot gives 2.
                    int newOrderTypeId = takeaway ? (asap ? 3 : 4) : (asap ? 1 : 2);
                    // The slot's timeWithDate goes in both the second and the fifth place, between
                    // the day's date, the day's label and the slot's own text.
                    listener.onTimeSelectedListener(cafeTimeScheduleDataList.get(day).getDate(), slot.getTimeWithDate(),
                            dayNames.get(day), slot.getTime(), slot.getTimeWithDate(), newOrderTypeId);
                })
                .setNegativeButton(context.getString(R.string.schedule_cancel), (dialogInterface, i) -> listener.onTimeNotSelectedListener())
                .setOnCancelListener(dialogInterface -> listener.onTimeNotSelectedListener())
                .create();

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showDaySlots(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The dialog is shown before the first showDaySlots, since AlertDialog's buttons exist
        // only once it is shown and showDaySlots enables the positive one.
        dialog.show();
        daySpinner.setSelection(dayPosition);
        // Fills the time spinner now rather than waiting for the spinner's selection callback; a
        // later callback rebuilds the same list.
        showDaySlots(dayPosition);
    }

    // Lists the day's real slots, the current choice selected; a day without slots cannot be confirmed
    private void showDaySlots(int position) {
        daySlots = new ArrayList<>();
        ArrayList<String> slotNames = new ArrayList<>();
        int timePosition = 0;
        for (TimeSlotsData slot : cafeTimeScheduleDataList.get(position).getTimeSlots()) {
            // Placeholder slots, with no full time or 0, are dropped, so they never appear and
            // never count toward a day having slots.
            if (slot.getTimeWithDate() == null || slot.getTimeWithDate() == 0L)
                continue;
            // A slot equal to the earlier choice becomes the selection; with no match, or a null
            // selectedTime, the first slot is selected.
            if (slot.getTimeWithDate().equals(selectedTime))
                timePosition = daySlots.size();
            daySlots.add(slot);
            slotNames.add(slot.getTime());
        }
        timeSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_list_item, slotNames));
        timeSpinner.setSelection(timePosition);
        timeSpinner.setVisibility(daySlots.isEmpty() ? View.GONE : View.VISIBLE);
        noSlotTextView.setVisibility(daySlots.isEmpty() ? View.VISIBLE : View.GONE);
        // A day with no slots disables confirm, so the confirm handler never indexes an empty
        // daySlots.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!daySlots.isEmpty());
    }
}
