/*
 * Ties a cafe to one cuisine type record, with its own id and an active flag, and makes the trio
 * Parcelable. The Parcel constructor reads the id, the flag and then the nested CuisineTypeData in
 * exactly the order writeToParcel writes them. Changing only one side would misread every later
 * field.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.CuisineTypeData;

public class CafeCuisineTypeData implements Parcelable {
    private Long id;
    private boolean bActive = false;
    /**
     * Defaults to a fresh CuisineTypeData, so a newly built object holds a non-null value.
     * Unparcelling overwrites it with what was written, which may be null.
     */
    private CuisineTypeData cuisineTypesByCafeCuisineTypeId = new CuisineTypeData();

    public CafeCuisineTypeData() {
    }

    protected CafeCuisineTypeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        bActive = in.readByte() != 0;
        // Uses CuisineTypeData's class loader so that the nested Parcelable's CREATOR can be found
        // while reading.
        cuisineTypesByCafeCuisineTypeId = in.readParcelable(CuisineTypeData.class.getClassLoader());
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

    public CuisineTypeData getCuisineTypesByCafeCuisineTypeId() {
        return cuisineTypesByCafeCuisineTypeId;
    }

    public void setCuisineTypesByCafeCuisineTypeId(CuisineTypeData cuisineTypesByCafeCuisineTypeId) {
        this.cuisineTypesByCafeCuisineTypeId = cuisineTypesByCafeCuisineTypeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeParcelable(cuisineTypesByCafeCuisineTypeId, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CafeCuisineTypeData> CREATOR = new Creator<CafeCuisineTypeData>() {
        @Override
        public CafeCuisineTypeData createFromParcel(Parcel in) {
            return new CafeCuisineTypeData(in);
        }

        @Override
        public CafeCuisineTypeData[] newArray(int size) {
            return new CafeCuisineTypeData[size];
        }
    };
}
