package com.seltevan.foodninja.Interfaces;

/**
 * Returns the chosen time range as values and text, or a cancel.
 */
public interface OnTimePickerSelectedListener {
    void onTimeSelectedListener(Long timeFrom, Long timeTo, String timeFromText, String timeToText, Long time, int id);
    void onTimeNotSelectedListener();
}
