/*
 * Links a cafe to a processing fee, holding an id, an active flag and the fee as a
 * ProcessingFeeData, and moves them through a Parcel. writeToParcel writes the id, flag and fee in
 * that order, and the Parcel constructor, via CREATOR, reads them back in the same order.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.ProcessingFeeData;

public class CafeProcessingFeeData implements Parcelable {
    private Long id;
    private boolean bActive;
    private ProcessingFeeData cafeProcessingFeesByCafeProcessingFeeId;

    public CafeProcessingFeeData() {
        bActive = false;
        cafeProcessingFeesByCafeProcessingFeeId = new ProcessingFeeData();
    }

    /**
     * These defaults are replaced by the parcel's values, so a fee written as null reads back as
     * null, not as a new ProcessingFeeData.
     */
    protected CafeProcessingFeeData(Parcel in) {
        bActive = false;
        cafeProcessingFeesByCafeProcessingFeeId = new ProcessingFeeData();

        id = (Long) in.readValue(Long.class.getClassLoader());
        bActive = in.readByte() != 0;
        // Needs ProcessingFeeData's class loader because writeParcelable stores the nested
        // object's class name ahead of its fields.
        cafeProcessingFeesByCafeProcessingFeeId = in.readParcelable(ProcessingFeeData.class.getClassLoader());
    }

    public static final Creator<CafeProcessingFeeData> CREATOR = new Creator<CafeProcessingFeeData>() {
        @Override
        public CafeProcessingFeeData createFromParcel(Parcel in) {
            return new CafeProcessingFeeData(in);
        }

        @Override
        public CafeProcessingFeeData[] newArray(int size) {
            return new CafeProcessingFeeData[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public ProcessingFeeData getCafeProcessingFeesByCafeProcessingFeeId() {
        return cafeProcessingFeesByCafeProcessingFeeId;
    }

    public void setCafeProcessingFeesByCafeProcessingFeeId(ProcessingFeeData cafeProcessingFeesByCafeProcessingFeeId) {
        this.cafeProcessingFeesByCafeProcessingFeeId = cafeProcessingFeesByCafeProcessingFeeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // The flag is one byte, 1 or 0, matched by the non-zero readByte check in the constructor.
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeParcelable(cafeProcessingFeesByCafeProcessingFeeId, flags);
    }
}
