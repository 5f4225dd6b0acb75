/*
 * Holds one card type record (an id, a type string, a description and an active flag) and makes it
 * Parcelable for passing between Android components. The Parcel constructor, reached through
 * CREATOR, reads the fields back in exactly the order writeToParcel writes them: id, type,
 * description, then the flag as one byte (1 for true, 0 for false).
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class CardType implements Parcelable {

    private Long id;

    private String type = "";
    private String description = "";
    private boolean bActive = false;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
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

    public CardType() {

    }

    protected CardType(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readString();
        description = in.readString();
        // Read last because writeToParcel writes this byte last; moving only one of the two calls
        // would put the string reads out of step with what was written.
        bActive = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeByte((byte) (bActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardType> CREATOR = new Creator<CardType>() {
        @Override
        public CardType createFromParcel(Parcel in) {
            return new CardType(in);
        }

        @Override
        public CardType[] newArray(int size) {
            return new CardType[size];
        }
    };
}
