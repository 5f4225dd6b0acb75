/*
 * Holds an order's customer id, first and last name and contact number. It flattens them into a
 * Parcel in the order id, firstName, lastName, contactNumber, and the Parcel constructor reads
 * them back in that same order. The setters store values as given without checks, so passing null
 * replaces the empty-string default, and writeString/readString carry that null through the round
 * trip.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable customer recorded on an order. The invoice shows the name and "+" + contact number,
 * so the strings default to "" rather than null.
 */
public class OrderCustomerDetailData implements Parcelable {
    /**
     * The id is boxed, so it may be null; writeValue and readValue carry that null across the
     * parcel.
     */
    private Long id;
    private String firstName = "";
    private String lastName = "";
    private String contactNumber = "";

    public OrderCustomerDetailData() {
    }

    protected OrderCustomerDetailData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        // Read last, matching the last writeString in writeToParcel; reordering either side shifts
        // every later field.
        contactNumber = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(contactNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object from the Parcel
     * constructor; newArray supplies typed arrays for parcelled arrays.
     */
    public static final Creator<OrderCustomerDetailData> CREATOR = new Creator<OrderCustomerDetailData>() {
        @Override
        public OrderCustomerDetailData createFromParcel(Parcel in) {
            return new OrderCustomerDetailData(in);
        }

        @Override
        public OrderCustomerDetailData[] newArray(int size) {
            return new OrderCustomerDetailData[size];
        }
    };
}
