/*
 * Holds one business type record (an id, an active flag, a name and a description) and makes it
 * Parcelable so Android can pass it between components. writeToParcel writes the four fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods must always be changed together.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessTypeData implements Parcelable
{
    /**
     * Boxed so it can stay null until set; writeValue and readValue carry that null through a
     * Parcel.
     */
    private Long id;

    private boolean bActive = false;
    private String name = "";
    private String description = "";

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public boolean isbActive()
    {
        return bActive;
    }

    public void setbActive(boolean bActive)
    {
        this.bActive = bActive;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public BusinessTypeData()
    {

    }

    protected BusinessTypeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        bActive = in.readByte() != 0;
        name = in.readString();
        description = in.readString();
    }

    public static final Creator<BusinessTypeData> CREATOR = new Creator<BusinessTypeData>() {
        @Override
        public BusinessTypeData createFromParcel(Parcel in) {
            return new BusinessTypeData(in);
        }

        @Override
        public BusinessTypeData[] newArray(int size) {
            return new BusinessTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeString(name);
        dest.writeString(description);
    }
}
