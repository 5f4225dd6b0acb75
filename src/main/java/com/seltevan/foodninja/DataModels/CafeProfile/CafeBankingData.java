/*
 * Holds a cafe's GST number as one string and carries it between Android components as a
 * Parcelable: writeToParcel writes that string, and the Parcel constructor, reached through
 * CREATOR, reads it back.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

public class CafeBankingData implements Parcelable {
    /**
     * Starts as an empty string, but unparcelling replaces it with whatever was written, so a null
     * set before parcelling comes back as null.
     */
    private String gstNumber = "";

    public CafeBankingData() {
    }

    protected CafeBankingData(Parcel in) {
        gstNumber = in.readString();
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gstNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CafeBankingData> CREATOR = new Creator<CafeBankingData>() {
        @Override
        public CafeBankingData createFromParcel(Parcel in) {
            return new CafeBankingData(in);
        }

        @Override
        public CafeBankingData[] newArray(int size) {
            return new CafeBankingData[size];
        }
    };
}
