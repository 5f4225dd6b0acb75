/*
 * Holds one fee setting: cafe commission, minimum order value, processing fee, creation and update
 * timestamps, notes and an active flag. It is a Parcelable bean. The Parcel constructor must read
 * fields in the order writeToParcel writes them: id, the three doubles, the two timestamps, notes,
 * then the active byte.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessingFeeData implements Parcelable {

    private Long id;

    /**
     * The three amounts start at 0 and have no range or sign checks in this class.
     */
    private double cafeCommission = 0;

    private double minOrderValue = 0;

    private double processingFee = 0;

    /**
     * Both timestamps are nullable Longs and are parcelled with writeValue so a null is kept.
     */
    private Long creationDate;

    private Long updateDate;

    /**
     * Unlike the notes in some sibling models, this starts null rather than empty.
     */
    private String notes;

    private boolean bActive = false;

    public ProcessingFeeData() {
    }

    /**
     * Any change to this read sequence must be mirrored in writeToParcel, or later fields get
     * misread.
     */
    protected ProcessingFeeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        cafeCommission = in.readDouble();
        minOrderValue = in.readDouble();
        processingFee = in.readDouble();
        creationDate = (Long) in.readValue(Long.class.getClassLoader());
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        notes = in.readString();
        // A non-zero byte reads as true; the writer emits only 1 or 0.
        bActive = in.readByte() != 0;
    }

    public static final Creator<ProcessingFeeData> CREATOR = new Creator<ProcessingFeeData>() {
        @Override
        public ProcessingFeeData createFromParcel(Parcel in) {
            return new ProcessingFeeData(in);
        }

        @Override
        public ProcessingFeeData[] newArray(int size) {
            return new ProcessingFeeData[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getCafeCommission() {
        return cafeCommission;
    }

    public void setCafeCommission(double cafeCommission) {
        this.cafeCommission = cafeCommission;
    }

    public double getMinOrderValue() {
        return minOrderValue;
    }

    public void setMinOrderValue(double minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    public double getProcessingFee() {
        return processingFee;
    }

    public void setProcessingFee(double processingFee) {
        this.processingFee = processingFee;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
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

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeDouble(cafeCommission);
        dest.writeDouble(minOrderValue);
        dest.writeDouble(processingFee);
        dest.writeValue(creationDate);
        dest.writeValue(updateDate);
        dest.writeString(notes);
        dest.writeByte((byte) (bActive ? 1 : 0));
    }
}
