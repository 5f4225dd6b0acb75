/*
 * Holds one public holiday entry: the holiday as a Long value, an integer surcharge, active and
 * hidden flags and notes. It is Parcelable, and writeToParcel and the Parcel constructor share one
 * field order, so a change to either must be mirrored in the other.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicHolidayData implements Parcelable {

    private Long id;

    /**
     * Boxed and nullable; writeValue and readValue keep a null intact.
     */
    private Long publicHoliday;

    /**
     * Defaults to 0, and no bounds are checked here.
     */
    private int surcharge = 0;

    private boolean bActive = false;

    private boolean bHidden = false;

    /**
     * Starts empty rather than null, though setNotes may store null, which writeString passes
     * through.
     */
    private String notes = "";

    public PublicHolidayData() {
    }

    protected PublicHolidayData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        publicHoliday = (Long) in.readValue(Long.class.getClassLoader());
        surcharge = in.readInt();
        // The two flags are separate bytes read as active then hidden. Swapping these two reads
        // would exchange their values without any error.
        bActive = in.readByte() != 0;
        bHidden = in.readByte() != 0;
        notes = in.readString();
    }

    public static final Creator<PublicHolidayData> CREATOR = new Creator<PublicHolidayData>() {
        @Override
        public PublicHolidayData createFromParcel(Parcel in) {
            return new PublicHolidayData(in);
        }

        @Override
        public PublicHolidayData[] newArray(int size) {
            return new PublicHolidayData[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPublicHoliday() {
        return publicHoliday;
    }

    public void setPublicHoliday(Long publicHoliday) {
        this.publicHoliday = publicHoliday;
    }

    public int getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public boolean isbHidden() {
        return bHidden;
    }

    public void setbHidden(boolean bHidden) {
        this.bHidden = bHidden;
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
        dest.writeValue(publicHoliday);
        dest.writeInt(surcharge);
        dest.writeByte((byte) (bActive ? 1 : 0));
        // Hidden is written after active to match the constructor's read order.
        dest.writeByte((byte) (bHidden ? 1 : 0));
        dest.writeString(notes);
    }
}
