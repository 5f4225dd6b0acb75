package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable opening-hours type nested in CafeOpeningHoursData; only its id is kept, as no screen reads more.
 */
public class OpeningTypeData implements Parcelable {
    /**
     * Boxed, so the id stays null when absent from the JSON and also after a parcel.
     */
    private Long id;

    public OpeningTypeData() {
    }

    /**
     * One tagged value, read in the order writeToParcel writes it.
     */
    protected OpeningTypeData(Parcel in) {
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
        // Returns 0 because no file descriptors are parcelled.
        return 0;
    }

    public static final Creator<OpeningTypeData> CREATOR = new Creator<OpeningTypeData>() {
        @Override
        public OpeningTypeData createFromParcel(Parcel in) {
            return new OpeningTypeData(in);
        }

        @Override
        public OpeningTypeData[] newArray(int size) {
            return new OpeningTypeData[size];
        }
    };
}
