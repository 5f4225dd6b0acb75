package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable status of a menu item nested in MenuItemsData; only its id is kept, as no screen reads more.
 */
public class MenuItemStatusData implements Parcelable {
    private Long id;

    public MenuItemStatusData() {
    }

    /**
     * The single value is read with its type tag, so a null id written on the other side comes
     * back null.
     */
    protected MenuItemStatusData(Parcel in) {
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
        // Returns 0 because the parcel holds only one boxed Long and no file descriptors.
        return 0;
    }

    public static final Creator<MenuItemStatusData> CREATOR = new Creator<MenuItemStatusData>() {
        @Override
        public MenuItemStatusData createFromParcel(Parcel in) {
            return new MenuItemStatusData(in);
        }

        @Override
        public MenuItemStatusData[] newArray(int size) {
            return new MenuItemStatusData[size];
        }
    };
}
