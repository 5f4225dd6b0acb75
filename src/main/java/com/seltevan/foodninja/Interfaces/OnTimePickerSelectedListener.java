package com.seltevan.foodninja.Interfaces;

/**
 * Returns the chosen day and time as values and text, or a cancel.
 */
public interface OnTimePickerSelectedListener {
    void onTimeSelectedListener(Long date, Long time, String dateText, String timeText, Long estimatedTime, int orderTypeId);
    void onTimeNotSelectedListener();
}
