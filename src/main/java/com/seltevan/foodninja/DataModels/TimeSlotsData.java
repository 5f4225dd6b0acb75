/*
 * Pairs a display time string with a Long timestamp and makes the pair Parcelable, writing and
 * reading the string first and then the Long.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSlotsData implements Parcelable {

    private String time;

    private Long timeWithDate;

    /**
     * Stores both values as given; nothing checks that the label matches the timestamp.
     */
    public TimeSlotsData(String time, Long timeWithDate) {
        this.time = time;
        this.timeWithDate = timeWithDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getTimeWithDate() {
        return timeWithDate;
    }

    public void setTimeWithDate(Long timeWithDate) {
        this.timeWithDate = timeWithDate;
    }

    public TimeSlotsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        // writeValue lets a null timestamp survive the round trip.
        dest.writeValue(timeWithDate);
    }

    /**
     * Reads time then timeWithDate, mirroring writeToParcel; reordering either side breaks the
     * pairing.
     */
    protected TimeSlotsData(Parcel in) {
        time = in.readString();
        timeWithDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<TimeSlotsData> CREATOR = new Creator<TimeSlotsData>() {
        @Override
        public TimeSlotsData createFromParcel(Parcel in) {
            return new TimeSlotsData(in);
        }

        @Override
        public TimeSlotsData[] newArray(int size) {
            return new TimeSlotsData[size];
        }
    };
}
