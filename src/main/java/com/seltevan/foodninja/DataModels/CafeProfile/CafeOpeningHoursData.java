/*
 * Describes one set of cafe opening hours: which weekdays it covers, start and end times as
 * strings, an optional afternoon break, notes, an update time and an opening type held as an
 * OpeningTypeData. It passes between Android components as a Parcel: writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The no-argument constructor leaves every day flag false, every string empty and
 * the opening type as a new OpeningTypeData, while id and updatedDate stay null.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.OpeningTypeData;

public class CafeOpeningHoursData implements Parcelable {
    private Long id;
    /**
     * One flag per weekday; each is written as its own byte in Monday-to-Sunday order rather than
     * packed into a bit mask.
     */
    private boolean bMonday, bTuesday, bWednesday, bThursday, bFriday, bSaturday, bSunday;
    private String startTime, endTime;
    private boolean bAfternoonBreak;
    /**
     * The break start and end strings are kept and parceled whatever bAfternoonBreak holds;
     * nothing here checks them against the flag.
     */
    private String afternoonBreakStart, afternoonBreakEnd;
    private Long updatedDate;
    private String notes;
    private OpeningTypeData cafeOpeningTypesByOpeningTypeId;

    public CafeOpeningHoursData() {
        bMonday = bTuesday = bWednesday = bThursday = bFriday = bSaturday = bSunday = false;
        startTime = "";
        endTime = "";
        bAfternoonBreak = false;
        afternoonBreakStart = "";
        afternoonBreakEnd = "";
        notes = "";
        cafeOpeningTypesByOpeningTypeId = new OpeningTypeData();
    }

    /**
     * The defaults set first are all replaced by the values read below, so the result reflects
     * only the parcel; for example, an opening type written as null reads back as null rather than
     * as the new OpeningTypeData.
     */
    protected CafeOpeningHoursData(Parcel in) {
        bMonday = bTuesday = bWednesday = bThursday = bFriday = bSaturday = bSunday = false;
        startTime = "";
        endTime = "";
        bAfternoonBreak = false;
        afternoonBreakStart = "";
        afternoonBreakEnd = "";
        notes = "";
        cafeOpeningTypesByOpeningTypeId = new OpeningTypeData();

        // From here each read mirrors one write in writeToParcel: id, seven day bytes, start, end,
        // break flag, break start, break end, updatedDate, notes, opening type. A new field has to
        // go in at the same position on both sides.
        id = (Long) in.readValue(Long.class.getClassLoader());
        bMonday = in.readByte() != 0;
        bTuesday = in.readByte() != 0;
        bWednesday = in.readByte() != 0;
        bThursday = in.readByte() != 0;
        bFriday = in.readByte() != 0;
        bSaturday = in.readByte() != 0;
        bSunday = in.readByte() != 0;
        startTime = in.readString();
        endTime = in.readString();
        bAfternoonBreak = in.readByte() != 0;
        afternoonBreakStart = in.readString();
        afternoonBreakEnd = in.readString();
        updatedDate = (Long) in.readValue(Long.class.getClassLoader());
        notes = in.readString();
        // readParcelable needs a class loader that can find OpeningTypeData, because
        // writeParcelable stores the class name ahead of the object's own data.
        cafeOpeningTypesByOpeningTypeId =
                in.readParcelable(OpeningTypeData.class.getClassLoader());
    }

    public static final Creator<CafeOpeningHoursData> CREATOR =
            new Creator<CafeOpeningHoursData>() {
                @Override
                public CafeOpeningHoursData createFromParcel(Parcel in) {
                    return new CafeOpeningHoursData(in);
                }

                @Override
                public CafeOpeningHoursData[] newArray(int size) {
                    return new CafeOpeningHoursData[size];
                }
            };

    /**
     * Saturday's accessors sit ahead of the others here, but its byte still comes sixth in the
     * parcel, between Friday and Sunday.
     */
    public boolean isbSaturday() {
        return bSaturday;
    }

    public void setbSaturday(boolean bSaturday) {
        this.bSaturday = bSaturday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public boolean isbAfternoonBreak() {
        return bAfternoonBreak;
    }

    public void setbAfternoonBreak(boolean bAfternoonBreak) {
        this.bAfternoonBreak = bAfternoonBreak;
    }

    public String getAfternoonBreakStart() {
        return afternoonBreakStart;
    }

    public void setAfternoonBreakStart(String afternoonBreakStart) {
        this.afternoonBreakStart = afternoonBreakStart;
    }

    public String getAfternoonBreakEnd() {
        return afternoonBreakEnd;
    }

    public void setAfternoonBreakEnd(String afternoonBreakEnd) {
        this.afternoonBreakEnd = afternoonBreakEnd;
    }

    public Long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public OpeningTypeData getCafeOpeningTypesByOpeningTypeId() {
        return cafeOpeningTypesByOpeningTypeId;
    }

    public void setCafeOpeningTypesByOpeningTypeId(OpeningTypeData cafeOpeningTypesByOpeningTypeId) {
        this.cafeOpeningTypesByOpeningTypeId = cafeOpeningTypesByOpeningTypeId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (bMonday ? 1 : 0));
        dest.writeByte((byte) (bTuesday ? 1 : 0));
        dest.writeByte((byte) (bWednesday ? 1 : 0));
        dest.writeByte((byte) (bThursday ? 1 : 0));
        dest.writeByte((byte) (bFriday ? 1 : 0));
        dest.writeByte((byte) (bSaturday ? 1 : 0));
        dest.writeByte((byte) (bSunday ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (bAfternoonBreak ? 1 : 0));
        dest.writeString(afternoonBreakStart);
        dest.writeString(afternoonBreakEnd);
        dest.writeValue(updatedDate);
        dest.writeString(notes);
        // Passes the caller's flags on to the nested object's own writeToParcel.
        dest.writeParcelable(cafeOpeningTypesByOpeningTypeId, flags);
    }
}
