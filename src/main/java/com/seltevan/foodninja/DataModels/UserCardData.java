/*
 * Holds card details for a user profile: number, expiry, cvv, name on card, owner id, update time,
 * primary and active flags, notes and a nested CardType. It moves between components as a
 * Parcelable. The Parcel constructor reads the eleven values in the exact order writeToParcel
 * writes them, so adding a field means changing both in step.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCardData implements Parcelable {
    private Long id;
    private String number = "";
    /**
     * Expiry is a boxed Long rather than a string, so it may be null; writeValue and readValue
     * preserve that null.
     */
    private Long expDate;
    private String cvv = "";
    private String nameOnCard = "";
    private Long userProfileId;
    private Long updateDate;
    private boolean bPrimary = false;
    private boolean bActive = false;
    /**
     * Unlike the other strings, notes has no empty-string default and starts as null; writeString
     * and readString carry null through.
     */
    private String notes;
    /**
     * Starts as a new CardType so a fresh object has a non-null card type. After unparcelling it
     * holds whatever was written.
     */
    private CardType userCardTypesByUserProfileId = new CardType();


    public UserCardData() {
    }

    protected UserCardData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        number = in.readString();
        expDate = (Long) in.readValue(Long.class.getClassLoader());
        cvv = in.readString();
        nameOnCard = in.readString();
        userProfileId = (Long) in.readValue(Long.class.getClassLoader());
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        // Each of the two flags is a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        bPrimary = in.readByte() != 0;
        bActive = in.readByte() != 0;
        notes = in.readString();
        userCardTypesByUserProfileId = in.readParcelable(CardType.class.getClassLoader());
    }


    public CardType getUserCardTypesByUserProfileId() {
        return userCardTypesByUserProfileId;
    }

    public void setUserCardTypesByUserProfileId(CardType userCardTypesByUserProfileId) {
        this.userCardTypesByUserProfileId = userCardTypesByUserProfileId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getExpDate() {
        return expDate;
    }

    public void setExpDate(Long expDate) {
        this.expDate = expDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public Long getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(Long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isbPrimary() {
        return bPrimary;
    }

    public void setbPrimary(boolean bPrimary) {
        this.bPrimary = bPrimary;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(number);
        dest.writeValue(expDate);
        dest.writeString(cvv);
        dest.writeString(nameOnCard);
        dest.writeValue(userProfileId);
        dest.writeValue(updateDate);
        dest.writeByte((byte) (bPrimary ? 1 : 0));
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeString(notes);
        // The nested CardType is written last with the same flags, so the constructor must also
        // read it last.
        dest.writeParcelable(userCardTypesByUserProfileId, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field to recreate UserCardData from a Parcel; it calls the protected
     * Parcel constructor.
     */
    public static final Creator<UserCardData> CREATOR = new Creator<UserCardData>() {
        @Override
        public UserCardData createFromParcel(Parcel in) {
            return new UserCardData(in);
        }

        @Override
        public UserCardData[] newArray(int size) {
            return new UserCardData[size];
        }
    };
}
