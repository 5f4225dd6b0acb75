/*
 * Holds one payment status record (id, status text, description, active flag) and makes it
 * Parcelable so Android can pass it between components. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back
 * sequentially. CREATOR is how Android reaches that constructor.
 */
package com.seltevan.foodninja.DataModels.Payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentStatusData implements Parcelable {
    /**
     * Boxed so it can stay null until setId is called; the string fields start as empty strings
     * and the flag as false.
     */
    private Long id;
    private String status = "";
    private String description = "";
    private boolean bActive = false;

    public PaymentStatusData() {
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

    public static final Creator<PaymentStatusData> CREATOR = new Creator<PaymentStatusData>() {
        @Override
        public PaymentStatusData createFromParcel(Parcel in) {
            return new PaymentStatusData(in);
        }

        @Override
        public PaymentStatusData[] newArray(int size) {
            return new PaymentStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue stores a type tag with the value, so a null id survives the round trip.
        parcel.writeValue(id);
        parcel.writeString(status);
        parcel.writeString(description);
        // The flag travels as one byte, 0x01 or 0x00; the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (bActive ? 0x01 : 0x00));
    }

    protected PaymentStatusData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        status = in.readString();
        description = in.readString();
        bActive = in.readByte() != 0x00;
    }
}
