/*
 * Holds one preparation-time entry for a cafe: a sort value, the time as a string, active and
 * hidden flags, notes and a linked BusinessTypeData. writeToParcel and the Parcel constructor,
 * reached through CREATOR, handle the same seven fields in the same order. A new instance has
 * orderValue 0, both flags false, empty strings and a new BusinessTypeData, with id null.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.BusinessTypeData;

public class CafePreparationTImeData implements Parcelable {
    private Long id;
    /**
     * A plain int, so unlike id it has no null state and defaults to 0.
     */
    private int orderValue;
    private String preparationTime;
    private boolean bActive;
    private boolean bHidden;
    private String notes;
    private BusinessTypeData cafeBusinessTypesByBusinessTypeId;

    public CafePreparationTImeData() {
        orderValue = 0;
        preparationTime = "";
        bActive = false;
        bHidden = false;
        notes = "";
        cafeBusinessTypesByBusinessTypeId = new BusinessTypeData();
    }

    /**
     * These starting values are overwritten by the reads below, so a business type written as null
     * comes back null instead of as the default object.
     */
    protected CafePreparationTImeData(Parcel in) {
        orderValue = 0;
        preparationTime = "";
        bActive = false;
        bHidden = false;
        notes = "";
        cafeBusinessTypesByBusinessTypeId = new BusinessTypeData();

        // Reads id, orderValue, preparationTime, bActive, bHidden, notes and the business type in
        // exactly the order writeToParcel writes them; any change must be made on both sides.
        id = (Long) in.readValue(Long.class.getClassLoader());
        orderValue = in.readInt();
        preparationTime = in.readString();
        bActive = in.readByte() != 0;
        bHidden = in.readByte() != 0;
        notes = in.readString();
        // The class loader lets readParcelable find BusinessTypeData from the class name that
        // writeParcelable stored.
        cafeBusinessTypesByBusinessTypeId =
                in.readParcelable(BusinessTypeData.class.getClassLoader());
    }

    public static final Creator<CafePreparationTImeData> CREATOR =
            new Creator<CafePreparationTImeData>() {
                @Override
                public CafePreparationTImeData createFromParcel(Parcel in) {
                    return new CafePreparationTImeData(in);
                }

                @Override
                public CafePreparationTImeData[] newArray(int size) {
                    return new CafePreparationTImeData[size];
                }
            };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    public String getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(String preparationTime) {
        this.preparationTime = preparationTime;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public boolean isbHidden() {
        return bHidden;
    }

    public void setbHidden(boolean bHidden) {
        this.bHidden = bHidden;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public BusinessTypeData getCafeBusinessTypesByBusinessTypeId() {
        return cafeBusinessTypesByBusinessTypeId;
    }

    public void setCafeBusinessTypesByBusinessTypeId(BusinessTypeData cafeBusinessTypesByBusinessTypeId) {
        this.cafeBusinessTypesByBusinessTypeId = cafeBusinessTypesByBusinessTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // writeInt here pairs with readInt in the constructor; switching one side to writeValue
        // without the other would misread every later field.
        dest.writeInt(orderValue);
        dest.writeString(preparationTime);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeByte((byte) (bHidden ? 1 : 0));
        dest.writeString(notes);
        dest.writeParcelable(cafeBusinessTypesByBusinessTypeId, flags);
    }
}
