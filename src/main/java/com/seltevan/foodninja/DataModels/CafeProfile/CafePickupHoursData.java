/*
 * Holds a cafe's pickup hours: a flag for reusing the opening hours, per-day flags, start and end
 * times as strings, an update time and notes. writeToParcel writes these in a fixed order and the
 * Parcel constructor, called from CREATOR, reads them back in the same order, so both must change
 * together. A new instance starts with every flag false and empty strings, with id and updateDate
 * null.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

public class CafePickupHoursData implements Parcelable {
    private Long id;
    private boolean bSameAsOpening;
    /**
     * The parcel carries one byte for each day flag declared here, Monday through Friday then
     * Sunday, right after the bSameAsOpening byte.
     */
    private boolean bMonday, bTuesday, bWednesday, bThursday, bFriday, bSunday;
    private String startTime, endTime;
    private Long updateDate;
    private String notes;

    public CafePickupHoursData() {
        bSameAsOpening = bMonday = bTuesday = bWednesday = bThursday = bFriday = bSunday = false;
        // The chained assignment gives both times the same empty string.
        startTime = endTime = "";
        notes = "";
    }

    /**
     * These defaults are replaced by the reads below, so a time or notes written as null reads
     * back as null, not as an empty string.
     */
    protected CafePickupHoursData(Parcel in) {
        bSameAsOpening = bMonday = bTuesday = bWednesday = bThursday = bFriday = bSunday = false;
        startTime = endTime = "";
        notes = "";

        // Reads id, bSameAsOpening, the six day bytes, start, end, updateDate and notes, exactly
        // as writeToParcel writes them; any mismatch would shift every later field.
        id = (Long) in.readValue(Long.class.getClassLoader());
        bSameAsOpening = in.readByte() != 0;
        bMonday = in.readByte() != 0;
        bTuesday = in.readByte() != 0;
        bWednesday = in.readByte() != 0;
        bThursday = in.readByte() != 0;
        bFriday = in.readByte() != 0;
        bSunday = in.readByte() != 0;
        startTime = in.readString();
        endTime = in.readString();
        // updateDate goes through readValue, so a null date comes back null after the round trip.
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        notes = in.readString();
    }

    public static final Creator<CafePickupHoursData> CREATOR =
            new Creator<CafePickupHoursData>() {
                @Override
                public CafePickupHoursData createFromParcel(Parcel in) {
                    return new CafePickupHoursData(in);
                }

                @Override
                public CafePickupHoursData[] newArray(int size) {
                    return new CafePickupHoursData[size];
                }
            };

    /**
     * Only stores the flag; nothing here copies days or times from the opening hours when it is
     * true.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // Each boolean becomes a byte, 1 or 0, and the constructor reads any non-zero byte back as
        // true.
        dest.writeByte((byte) (bSameAsOpening ? 1 : 0));
        dest.writeByte((byte) (bMonday ? 1 : 0));
        dest.writeByte((byte) (bTuesday ? 1 : 0));
        dest.writeByte((byte) (bWednesday ? 1 : 0));
        dest.writeByte((byte) (bThursday ? 1 : 0));
        dest.writeByte((byte) (bFriday ? 1 : 0));
        dest.writeByte((byte) (bSunday ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(updateDate);
        dest.writeString(notes);
    }
}
