package com.seltevan.foodninja.Utilities;

import android.content.Context;

import com.seltevan.foodninja.DataModels.CafeProfile.CafeTimeScheduleData;
import com.seltevan.foodninja.Interfaces.OnTimePickerSelectedListener;

import java.util.ArrayList;

/**
 * The checkout's day and time slot picker.
 */
public class ScheduleTimePickerDialog {
    private Context context;
    private OnTimePickerSelectedListener listener;

    public ScheduleTimePickerDialog(Context context, OnTimePickerSelectedListener listener, int orderTypeId, Long collectionDate,
                                    ArrayList<CafeTimeScheduleData> cafeTimeScheduleDataList, Long selectedDate, Long selectedTime) {
        this.context = context;
        this.listener = listener;
    }

    public void showTimePicker() {
    }
}
