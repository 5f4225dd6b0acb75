/*
 * Represents the type that menu options refer to, as a Parcelable: an id, a type string, a
 * description and one flag. writeToParcel and the parcel constructor both use the order id, type,
 * description, flag. MenuItemOptionData parcels one of these as its nested value, so its layout
 * here sits inside every option's parcel.
 */
package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItemOptionTypeData implements Parcelable {
    private Long id;
    private String type = "";
    private String description = "";
    /**
     * Defaults to false and travels as one byte, 1 for true and 0 for false; the field and its
     * accessors use this exact spelling.
     */
    private boolean bActice = false;

    public MenuItemOptionTypeData() {

    }

    /**
     * Reads in the same order writeToParcel writes. The two strings are read with readString to
     * match writeString, which stores no type tag.
     */
    protected MenuItemOptionTypeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readString();
        description = in.readString();
        bActice = in.readByte() != 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isbActice() {
        return bActice;
    }

    public void setbActice(boolean bActice) {
        this.bActice = bActice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(description);
        // Written last, so it must stay the last value read by the constructor.
        dest.writeByte((byte) (bActice ? 1 : 0));
    }

    public static final Creator<MenuItemOptionTypeData> CREATOR = new Creator<MenuItemOptionTypeData>() {
        @Override
        public MenuItemOptionTypeData createFromParcel(Parcel in) {
            return new MenuItemOptionTypeData(in);
        }

        @Override
        public MenuItemOptionTypeData[] newArray(int size) {
            return new MenuItemOptionTypeData[size];
        }
    };
}
