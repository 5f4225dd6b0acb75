/*
 * Holds a loyalty points entry: an id, an amount, update and expiry timestamps, an active flag and
 * notes, and makes it Parcelable. The Parcel constructor reads the six values in the order
 * writeToParcel writes them.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLoyaltyPointsData implements Parcelable {
    private Long id;
    /**
     * A primitive double, so it is never null and defaults to 0. It is written with writeDouble
     * rather than writeValue, so the reader must call readDouble at the same position.
     */
    private double amount = 0d;
    private Long updateDate;
    /**
     * Expiry is a boxed Long that may be null, and nothing in this class compares it with the
     * current time.
     */
    private Long expDate;
    private boolean bActive = false;
    private String notes = "";

    public UserLoyaltyPointsData() {
    }

    protected UserLoyaltyPointsData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        amount = in.readDouble();
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        expDate = (Long) in.readValue(Long.class.getClassLoader());
        // The active flag is one byte: 1 or 0 on write, and nonzero means true on read.
        bActive = in.readByte() != 0;
        notes = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public Long getExpDate() {
        return expDate;
    }

    public void setExpDate(Long expDate) {
        this.expDate = expDate;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeDouble(amount);
        dest.writeValue(updateDate);
        dest.writeValue(expDate);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeString(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserLoyaltyPointsData> CREATOR = new Creator<UserLoyaltyPointsData>() {
        @Override
        public UserLoyaltyPointsData createFromParcel(Parcel in) {
            return new UserLoyaltyPointsData(in);
        }

        @Override
        public UserLoyaltyPointsData[] newArray(int size) {
            return new UserLoyaltyPointsData[size];
        }
    };
}
