/*
 * Links a user profile id to a cafe profile id and also holds a creation date string, an active
 * flag and the full nested CafeProfileData. It is Parcelable: writeToParcel writes six values, and
 * the Parcel constructor, invoked through CREATOR, reads them back in the same order.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;

public class UserFavoriteCafeData implements Parcelable {
    private Long id;
    private Long cafeProfileId;
    private Long userProfileId;
    /**
     * creationDate is a String with no default, while the ids are boxed Longs. All four can be
     * null and stay null after parcelling.
     */
    private String creationDate;
    private boolean getbActive = false;
    /**
     * Holds a whole CafeProfileData alongside cafeProfileId. The id and the nested object are set
     * separately and are not checked against each other here.
     */
    private CafeProfileData cafeProfileByCafeProfileId = new CafeProfileData();

    protected UserFavoriteCafeData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        cafeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        userProfileId = (Long) in.readValue(Long.class.getClassLoader());
        creationDate = in.readString();
        // The flag is read from a single byte; any nonzero value is true, matching the 1 or 0
        // written in writeToParcel.
        getbActive = in.readByte() != 0;
        // Reading the nested CafeProfileData needs its class loader so that its CREATOR can be
        // located. This read must come last because writeToParcel writes this object last.
        cafeProfileByCafeProfileId = in.readParcelable(CafeProfileData.class.getClassLoader());
    }

    public UserFavoriteCafeData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCafeProfileId() {
        return cafeProfileId;
    }

    public void setCafeProfileId(Long cafeProfileId) {
        this.cafeProfileId = cafeProfileId;
    }

    public Long getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(Long userProfileId) {
        this.userProfileId = userProfileId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isGetbActive() {
        return getbActive;
    }

    public void setGetbActive(boolean getbActive) {
        this.getbActive = getbActive;
    }

    public CafeProfileData getCafeProfileByCafeProfileId() {
        return cafeProfileByCafeProfileId;
    }

    public void setCafeProfileByCafeProfileId(CafeProfileData cafeProfileByCafeProfileId) {
        this.cafeProfileByCafeProfileId = cafeProfileByCafeProfileId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(cafeProfileId);
        dest.writeValue(userProfileId);
        dest.writeString(creationDate);
        dest.writeByte((byte) (getbActive ? 1 : 0));
        dest.writeParcelable(cafeProfileByCafeProfileId, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserFavoriteCafeData> CREATOR = new Creator<UserFavoriteCafeData>() {
        @Override
        public UserFavoriteCafeData createFromParcel(Parcel in) {
            return new UserFavoriteCafeData(in);
        }

        @Override
        public UserFavoriteCafeData[] newArray(int size) {
            return new UserFavoriteCafeData[size];
        }
    };
}
