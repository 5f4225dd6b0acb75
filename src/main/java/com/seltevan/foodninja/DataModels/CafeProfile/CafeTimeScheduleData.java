package com.seltevan.foodninja.DataModels.CafeProfile;

import com.seltevan.foodninja.DataModels.TimeSlotsData;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a cafe's schedulable time slots, parsed with Gson from the schedules list. date is
 * the day (epoch ms). The slot list starts empty, not null, because checkout adds to it.
 */
public class CafeTimeScheduleData {
    /**
     * Boxed, so the date stays null when the JSON has no date key.
     */
    private Long date;
    /**
     * Gson sets fields directly, so a JSON null for timeSlots replaces this empty list with null.
     */
    private List<TimeSlotsData> timeSlots = new ArrayList<>();

    public CafeTimeScheduleData() {
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public List<TimeSlotsData> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlotsData> timeSlots) {
        this.timeSlots = timeSlots;
    }
}
