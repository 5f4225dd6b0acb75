/*
 * Holds one link between a cafe and a cafe category as an Android Parcelable: a Long id and a
 * nested CafeCategoryData. The parcel constructor and writeToParcel must use the same order, id
 * first and then the nested category, because a Parcel is read back by position and not by field
 * name.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

public class CafeToCategoryData implements Parcelable {
    private Long id;
    /**
     * Starts as an empty CafeCategoryData so a newly built link can be read before any setter
     * runs; after unparcelling it holds whatever was written, including null if null was written.
     */
    private CafeCategoryData cafeCategoriesByCafeCategoryId = new CafeCategoryData();
    public CafeToCategoryData() {
    }

    protected CafeToCategoryData(Parcel in) {
        // writeValue stores a type tag before the value, so a null id comes back as null instead
        // of failing the cast.
        id = (Long) in.readValue(Long.class.getClassLoader());
        cafeCategoriesByCafeCategoryId = in.readParcelable(CafeCategoryData.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CafeCategoryData getCafeCategoriesByCafeCategoryId() {
        return cafeCategoriesByCafeCategoryId;
    }

    public void setCafeCategoriesByCafeCategoryId(CafeCategoryData cafeCategoriesByCafeCategoryId) {
        this.cafeCategoriesByCafeCategoryId = cafeCategoriesByCafeCategoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeParcelable(cafeCategoriesByCafeCategoryId, flags);
    }

    public static final Creator<CafeToCategoryData> CREATOR = new Creator<CafeToCategoryData>() {
        @Override
        public CafeToCategoryData createFromParcel(Parcel in) {
            return new CafeToCategoryData(in);
        }

        @Override
        public CafeToCategoryData[] newArray(int size) {
            return new CafeToCategoryData[size];
        }
    };
}
