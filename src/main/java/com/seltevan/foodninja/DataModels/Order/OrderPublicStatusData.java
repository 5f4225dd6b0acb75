package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable public status of an order, for example "DELIVERING" or "COMPLETED". The order list
 * compares the id (5, 6) and the invoice the status text, so both are parcelled.
 */
public class OrderPublicStatusData implements Parcelable {
    private Long id;
    private String status = "";

    public OrderPublicStatusData() {
    }

    /**
     * Reads id then status, the same order writeToParcel writes them. Both are needed after the
     * parcel, for the order list and for the invoice.
     */
    protected OrderPublicStatusData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        status = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, not writeLong, so a null id does not throw on unboxing and reads back as
        // null.
        dest.writeValue(id);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors, only a Long and a string.
        return 0;
    }

    public static final Creator<OrderPublicStatusData> CREATOR = new Creator<OrderPublicStatusData>() {
        @Override
        public OrderPublicStatusData createFromParcel(Parcel in) {
            return new OrderPublicStatusData(in);
        }

        @Override
        public OrderPublicStatusData[] newArray(int size) {
            return new OrderPublicStatusData[size];
        }
    };
}
