package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable cafe operation type nested in CafeProfileData; only its id is kept, as no screen reads more.
 */
public class CafeOperationTypeData implements Parcelable {
    private Long id;

    public CafeOperationTypeData() {
    }

    /**
     * Mirrors writeToParcel: one tagged value. A null id reads back as null rather than 0.
     */
    protected CafeOperationTypeData(Parcel in) {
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
        // Returns 0 because the parcel holds only a boxed Long and no file descriptors.
        return 0;
    }

    public static final Creator<CafeOperationTypeData> CREATOR = new Creator<CafeOperationTypeData>() {
        @Override
        public CafeOperationTypeData createFromParcel(Parcel in) {
            return new CafeOperationTypeData(in);
        }

        @Override
        public CafeOperationTypeData[] newArray(int size) {
            return new CafeOperationTypeData[size];
        }
    };
}
