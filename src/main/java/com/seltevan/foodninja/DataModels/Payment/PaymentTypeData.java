/*
 * Carries one payment type record (id, type label, description, active flag) and makes it
 * Parcelable for passing between Android components. writeToParcel and the protected Parcel
 * constructor handle the fields in one fixed order, and CREATOR is how Android reaches that
 * constructor, so adding a field means changing both sides identically.
 */
package com.seltevan.foodninja.DataModels.Payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentTypeData implements Parcelable {
    /**
     * Null until set, unlike the other fields, which default to empty strings and false.
     */
    private Long id;
    private String type = "";
    private String description = "";
    private boolean bActive = false;

    public PaymentTypeData() {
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

    public static final Creator<PaymentTypeData> CREATOR = new Creator<PaymentTypeData>() {
        @Override
        public PaymentTypeData createFromParcel(Parcel in) {
            return new PaymentTypeData(in);
        }

        @Override
        public PaymentTypeData[] newArray(int size) {
            return new PaymentTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue rather than writeLong, because it stores a type tag and so copes with a null
        // id.
        parcel.writeValue(id);
        parcel.writeString(type);
        parcel.writeString(description);
        parcel.writeByte((byte) (bActive ? 0x01 : 0x00));
    }

    protected PaymentTypeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readString();
        description = in.readString();
        bActive = in.readByte() != 0x00;
    }
}
