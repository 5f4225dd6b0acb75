/*
 * Carries four on/off availability switches, delivery and takeaway each in an ASAP and a scheduled
 * form, as a Parcelable. All four default to false, so a new instance reports every mode off until
 * setters or a parcel set them. Getters and setters only read and assign.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemStatusDTO implements Parcelable {
    private boolean deliveryAsap = false;
    private boolean deliveryScheduled = false;
    private boolean takeawayAsap = false;
    private boolean takeawayScheduled = false;

    public SystemStatusDTO() {
    }

    /**
     * Each flag is one byte, read in the same order writeToParcel writes it. For example, values
     * true, false, true, false are written as bytes 1, 0, 1, 0 and read back as the same four
     * booleans.
     */
    protected SystemStatusDTO(Parcel in) {
        deliveryAsap = in.readByte() != 0;
        deliveryScheduled = in.readByte() != 0;
        takeawayAsap = in.readByte() != 0;
        takeawayScheduled = in.readByte() != 0;
    }

    public static final Creator<SystemStatusDTO> CREATOR = new Creator<SystemStatusDTO>() {
        @Override
        public SystemStatusDTO createFromParcel(Parcel in) {
            return new SystemStatusDTO(in);
        }

        @Override
        public SystemStatusDTO[] newArray(int size) {
            return new SystemStatusDTO[size];
        }
    };

    public boolean isDeliveryAsap() {
        return deliveryAsap;
    }

    public void setDeliveryAsap(boolean deliveryAsap) {
        this.deliveryAsap = deliveryAsap;
    }

    public boolean isDeliveryScheduled() {
        return deliveryScheduled;
    }

    public void setDeliveryScheduled(boolean deliveryScheduled) {
        this.deliveryScheduled = deliveryScheduled;
    }

    public boolean isTakeawayAsap() {
        return takeawayAsap;
    }

    public void setTakeawayAsap(boolean takeawayAsap) {
        this.takeawayAsap = takeawayAsap;
    }

    public boolean isTakeawayScheduled() {
        return takeawayScheduled;
    }

    public void setTakeawayScheduled(boolean takeawayScheduled) {
        this.takeawayScheduled = takeawayScheduled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is deliveryAsap, deliveryScheduled, takeawayAsap, takeawayScheduled; the
        // constructor depends on it.
        dest.writeByte((byte) (deliveryAsap ? 1 : 0));
        dest.writeByte((byte) (deliveryScheduled ? 1 : 0));
        dest.writeByte((byte) (takeawayAsap ? 1 : 0));
        dest.writeByte((byte) (takeawayScheduled ? 1 : 0));
    }
}
