/*
 * Holds one order type, with an id, a type string, a description and an active flag, and parcels
 * them in a fixed order that the protected constructor reads back through CREATOR.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderType implements Parcelable {

    private Long id;
    private String  type = "";
    private String  description = "";
    private boolean bActive = false;

    public OrderType() {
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

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.type);
        dest.writeString(this.description);
        // Parcel has no boolean slot here, so the flag is stored as one byte, 1 or 0; the
        // constructor treats any non-zero byte as true.
        dest.writeByte(this.bActive ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow the write order exactly, or the Long cast fails.
     */
    protected OrderType(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readString();
        this.description = in.readString();
        this.bActive = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<OrderType> CREATOR = new Parcelable.Creator<OrderType>() {
        @Override
        public OrderType createFromParcel(Parcel source) {
            return new OrderType(source);
        }

        @Override
        public OrderType[] newArray(int size) {
            return new OrderType[size];
        }
    };
}
