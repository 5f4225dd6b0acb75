/*
 * Holds one promotion record and moves it between Android components as a Parcel. The record has a
 * title, a code, start and end strings for the validity period, ids of related holder, redemption
 * type, segment and status records, a minimum purchase, a visibility flag, and the list of cafe
 * profile ids it applies to. Fields are set through setters or read back from a Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CafePromotionData implements Parcelable {
    private Long id;
    /**
     * The String and Long fields have no defaults, so they stay null until set. writeString and
     * writeValue carry those nulls through a Parcel.
     */
    private String uid;
    private String title;
    private String code;
    private Long cafePromotionHolderId;
    /**
     * Holds plain Long ids, not profile objects, so it is parceled with writeList rather than
     * writeTypedList.
     */
    private ArrayList<Long> cafeProfiles = new ArrayList<>();
    /**
     * The validity bounds are kept as unparsed strings. Nothing here checks their format or that
     * start comes before end.
     */
    private String validityPeriodTimeStart;
    private String validityPeriodTimeEnd;
    private Long cafePromotionRedemptionTypeId;
    private Long cafePromotionSegmentId;
    private Long minPurchase;
    private Long cafePromotionStatusId;
    /**
     * Primitive flag, false by default and parceled as one byte.
     */
    private boolean bVisible;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getCafePromotionHolderId() {
        return cafePromotionHolderId;
    }

    public void setCafePromotionHolderId(Long cafePromotionHolderId) {
        this.cafePromotionHolderId = cafePromotionHolderId;
    }

    public ArrayList<Long> getCafeProfiles() {
        return cafeProfiles;
    }

    /**
     * Stores the given list itself, so the caller's later edits show up here. A null argument is
     * stored as null.
     */
    public void setCafeProfiles(ArrayList<Long> cafeProfiles) {
        this.cafeProfiles = cafeProfiles;
    }

    public String getValidityPeriodTimeStart() {
        return validityPeriodTimeStart;
    }

    public void setValidityPeriodTimeStart(String validityPeriodTimeStart) {
        this.validityPeriodTimeStart = validityPeriodTimeStart;
    }

    public String getValidityPeriodTimeEnd() {
        return validityPeriodTimeEnd;
    }

    public void setValidityPeriodTimeEnd(String validityPeriodTimeEnd) {
        this.validityPeriodTimeEnd = validityPeriodTimeEnd;
    }

    public Long getCafePromotionRedemptionTypeId() {
        return cafePromotionRedemptionTypeId;
    }

    public void setCafePromotionRedemptionTypeId(Long cafePromotionRedemptionTypeId) {
        this.cafePromotionRedemptionTypeId = cafePromotionRedemptionTypeId;
    }

    public Long getCafePromotionSegmentId() {
        return cafePromotionSegmentId;
    }

    public void setCafePromotionSegmentId(Long cafePromotionSegmentId) {
        this.cafePromotionSegmentId = cafePromotionSegmentId;
    }

    public Long getMinPurchase() {
        return minPurchase;
    }

    public void setMinPurchase(Long minPurchase) {
        this.minPurchase = minPurchase;
    }

    public Long getCafePromotionStatusId() {
        return cafePromotionStatusId;
    }

    public void setCafePromotionStatusId(Long cafePromotionStatusId) {
        this.cafePromotionStatusId = cafePromotionStatusId;
    }

    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(id);
        parcel.writeString(uid);
        parcel.writeString(title);
        parcel.writeString(code);
        parcel.writeValue(cafePromotionHolderId);
        // writeList tags each element with its type, so each Long id goes out as a tagged value
        // that readList can turn back into a Long.
        parcel.writeList(cafeProfiles);
        parcel.writeString(validityPeriodTimeStart);
        parcel.writeString(validityPeriodTimeEnd);
        parcel.writeValue(cafePromotionRedemptionTypeId);
        parcel.writeValue(cafePromotionSegmentId);
        parcel.writeValue(minPurchase);
        parcel.writeValue(cafePromotionStatusId);
        parcel.writeByte((byte) (bVisible ? 1 : 0));
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the object. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CafePromotionData> CREATOR = new Parcelable.Creator<CafePromotionData>() {
        @Override
        public CafePromotionData createFromParcel(Parcel source) {
            return new CafePromotionData(source);
        }

        @Override
        public CafePromotionData[] newArray(int size) {
            return new CafePromotionData[size];
        }
    };

    /**
     * Reads each value in the order writeToParcel wrote it.
     */
    protected CafePromotionData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        uid = in.readString();
        title = in.readString();
        code = in.readString();
        cafePromotionHolderId = (Long) in.readValue(Long.class.getClassLoader());
        // readList fills a list it is given instead of returning one. An empty ArrayList is set
        // first, and the read ids are appended to it.
        cafeProfiles = new ArrayList<>();
        in.readList(cafeProfiles, Long.class.getClassLoader());
        validityPeriodTimeStart = in.readString();
        validityPeriodTimeEnd = in.readString();
        cafePromotionRedemptionTypeId = (Long) in.readValue(Long.class.getClassLoader());
        cafePromotionSegmentId = (Long) in.readValue(Long.class.getClassLoader());
        minPurchase = (Long) in.readValue(Long.class.getClassLoader());
        cafePromotionStatusId = (Long) in.readValue(Long.class.getClassLoader());
        // A non-zero byte reads as true, matching the 1 or 0 written for bVisible.
        bVisible = in.readByte() != 0;
    }

    /**
     * Leaves every field null except the empty cafeProfiles list and bVisible, which is false.
     */
    public CafePromotionData() {
    }
}
