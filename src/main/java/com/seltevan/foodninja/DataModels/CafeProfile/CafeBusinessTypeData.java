/*
 * Links a cafe to one business type record through an id, an active flag and a nested
 * BusinessTypeData, and passes all three through a Parcel. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order: id, flag,
 * then the nested object. CREATOR is the entry point Android uses to rebuild the object.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.BusinessTypeData;

public class CafeBusinessTypeData implements Parcelable {
    /**
     * The id is a boxed Long and may be null; writeValue and readValue carry a null through the
     * Parcel unchanged.
     */
    private Long id;
    private boolean bActive = false;
    private BusinessTypeData cafeBusinessTypesByBusinessTypeId = new BusinessTypeData();

    public CafeBusinessTypeData() {
    }

    protected CafeBusinessTypeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // The flag travels as one byte, 1 or 0 as written in writeToParcel, and any nonzero byte
        // reads back as true.
        bActive = in.readByte() != 0;
        cafeBusinessTypesByBusinessTypeId = in.readParcelable(BusinessTypeData.class.getClassLoader());
    }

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

    public BusinessTypeData getCafeBusinessTypesByBusinessTypeId() {
        return cafeBusinessTypesByBusinessTypeId;
    }

    public void setCafeBusinessTypesByBusinessTypeId(BusinessTypeData cafeBusinessTypesByBusinessTypeId) {
        this.cafeBusinessTypesByBusinessTypeId = cafeBusinessTypesByBusinessTypeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (bActive ? 1 : 0));
        // flags are passed on so the nested BusinessTypeData is written under the same conditions
        // as this object.
        dest.writeParcelable(cafeBusinessTypesByBusinessTypeId, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CafeBusinessTypeData> CREATOR = new Creator<CafeBusinessTypeData>() {
        @Override
        public CafeBusinessTypeData createFromParcel(Parcel in) {
            return new CafeBusinessTypeData(in);
        }

        @Override
        public CafeBusinessTypeData[] newArray(int size) {
            return new CafeBusinessTypeData[size];
        }
    };
}
