/*
 * Describes delivery hours for a cafe: an id, a flag tied to opening hours, one flag per weekday,
 * start and end times as strings, an update timestamp and notes. All of it moves through a Parcel,
 * and the Parcel constructor must read each value in the same sequence writeToParcel writes it.
 * The getters and setters only store and return fields.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

public class CafeDeliveryHoursData implements Parcelable {
    private Long id;
    private boolean bSameAsOpening = false;
    private boolean bMonday = false;
    private boolean bTuesday = false;
    private boolean bWednesday = false;
    private boolean bThursday = false;
    private boolean bFriday = false;
    private boolean bSunday = false;
    private boolean bSaturday = false;
    /**
     * Times are plain strings with no parsing or format check in this class, so nothing here
     * checks that startTime comes before endTime.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * A boxed Long that is unset by default; writeValue and readValue keep a null as null across
     * the Parcel.
     */
    private Long updateDate;
    private String notes = "";

    public CafeDeliveryHoursData() {
    }

    protected CafeDeliveryHoursData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // Day flags are read Monday to Friday, then Sunday before Saturday, matching
        // writeToParcel. Swapping only one side would exchange the two weekend days.
        bSameAsOpening = in.readByte() != 0;
        bMonday = in.readByte() != 0;
        bTuesday = in.readByte() != 0;
        bWednesday = in.readByte() != 0;
        bThursday = in.readByte() != 0;
        bFriday = in.readByte() != 0;
        bSunday = in.readByte() != 0;
        bSaturday = in.readByte() != 0;
        // readString returns exactly what was written, so a startTime set to null before
        // parcelling replaces the empty-string default with null.
        startTime = in.readString();
        endTime = in.readString();
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        notes = in.readString();
    }

    public boolean isbSaturday() {
        return bSaturday;
    }

    public void setbSaturday(boolean bSaturday) {
        this.bSaturday = bSaturday;
    }

    public boolean isbSameAsOpening() {
        return bSameAsOpening;
    }

    public void setbSameAsOpening(boolean bSameAsOpening) {
        this.bSameAsOpening = bSameAsOpening;
    }

    public boolean isbMonday() {
        return bMonday;
    }

    public void setbMonday(boolean bMonday) {
        this.bMonday = bMonday;
    }

    public boolean isbTuesday() {
        return bTuesday;
    }

    public void setbTuesday(boolean bTuesday) {
        this.bTuesday = bTuesday;
    }

    public boolean isbWednesday() {
        return bWednesday;
    }

    public void setbWednesday(boolean bWednesday) {
        this.bWednesday = bWednesday;
    }

    public boolean isbThursday() {
        return bThursday;
    }

    public void setbThursday(boolean bThursday) {
        this.bThursday = bThursday;
    }

    public boolean isbFriday() {
        return bFriday;
    }

    public void setbFriday(boolean bFriday) {
        this.bFriday = bFriday;
    }

    public boolean isbSunday() {
        return bSunday;
    }

    public void setbSunday(boolean bSunday) {
        this.bSunday = bSunday;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Writes 13 values: the id, eight flag bytes, the two time strings, the update timestamp and
     * the notes. This sequence is the format the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (bSameAsOpening ? 1 : 0));
        dest.writeByte((byte) (bMonday ? 1 : 0));
        dest.writeByte((byte) (bTuesday ? 1 : 0));
        dest.writeByte((byte) (bWednesday ? 1 : 0));
        dest.writeByte((byte) (bThursday ? 1 : 0));
        dest.writeByte((byte) (bFriday ? 1 : 0));
        dest.writeByte((byte) (bSunday ? 1 : 0));
        dest.writeByte((byte) (bSaturday ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(updateDate);
        dest.writeString(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild the object. createFromParcel delegates to the
     * Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Creator<CafeDeliveryHoursData> CREATOR = new Creator<CafeDeliveryHoursData>() {
        @Override
        public CafeDeliveryHoursData createFromParcel(Parcel in) {
            return new CafeDeliveryHoursData(in);
        }

        @Override
        public CafeDeliveryHoursData[] newArray(int size) {
            return new CafeDeliveryHoursData[size];
        }
    };
}
