package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable cafe category nested in CafeToCategoryData; only its id is kept, as no screen reads more.
 */
public class CafeCategoryData implements Parcelable {
    private Long id;

    public CafeCategoryData() {
    }

    /**
     * readValue consumes the type tag writeValue wrote, so a null id comes back null. A new field
     * must be written and read at the same position.
     */
    protected CafeCategoryData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id.
        dest.writeValue(id);
    }

    @Override
    public int describeContents() {
        // Only a boxed id is written, so there are no file descriptors to flag.
        return 0;
    }

    public static final Creator<CafeCategoryData> CREATOR = new Creator<CafeCategoryData>() {
        @Override
        public CafeCategoryData createFromParcel(Parcel in) {
            return new CafeCategoryData(in);
        }

        @Override
        public CafeCategoryData[] newArray(int size) {
            return new CafeCategoryData[size];
        }
    };
}
