/*
 * Carries a cuisine type's id and name and flattens both into a Parcel, so the object can travel
 * in Intents and Bundles. The Parcel constructor and writeToParcel must keep the same order, id
 * first and then name.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable cuisine type nested in CafeCuisineTypeData. The name is shown in the favourite cafe
 * list, so it must survive the parcel.
 */
public class CuisineTypeData implements Parcelable {
    private Long id;
    private String name = "";

    public CuisineTypeData() {
    }

    protected CuisineTypeData(Parcel in) {
        // readValue gives back the boxed Long, or null if null was written.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // A name set to null through setName is written as null and comes back null, not "".
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CuisineTypeData> CREATOR = new Creator<CuisineTypeData>() {
        @Override
        public CuisineTypeData createFromParcel(Parcel in) {
            return new CuisineTypeData(in);
        }

        @Override
        public CuisineTypeData[] newArray(int size) {
            return new CuisineTypeData[size];
        }
    };
}
