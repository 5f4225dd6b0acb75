/*
 * Keeps one address as plain fields with empty-string, zero and false defaults, and exposes most
 * of them through pass-through getters and setters that do no checks. It crosses between Android
 * components through a Parcel: writeToParcel flattens the fields in a fixed order, and CREATOR
 * rebuilds the object by handing the Parcel to the protected constructor, which reads them back in
 * that same order. The id and creationDate are boxed Longs, so they may be null and are written
 * with writeValue rather than as primitives.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user or cafe address. Gson fills it from the server's address objects and from the
 * address JSON the app builds itself (which names city and state as cityName/stateName). The
 * nested geo city/state objects are left out of the parcel; the edit screen reads cityName and
 * stateName instead.
 */
public class AddressData implements Parcelable {
    private Long id;
    /**
     * The full address as one display string; the address list shows it as the row text.
     */
    private String total = "";
    private String unitNumber = "";
    private String addressOne = "";
    private String addressTwo = "";
    /**
     * cityName and stateName have getters but no setters here, so they get values only through
     * Gson setting fields directly or through the Parcel constructor.
     */
    private String cityName = "";
    private String stateName = "";
    private String postcode = "";
    /**
     * Coordinates stay 0.0 when the source gives none, and are parcelled as primitive doubles.
     */
    private double gpsLatitude = 0.0;
    private double gpsLongitude = 0.0;
    private String deliveryInstructions = "";
    private Long creationDate;
    /**
     * True marks the default address; the address list shows its primary label only when this is
     * set.
     */
    private boolean bPrimary = false;
    private boolean bActive = false;
    /**
     * These two have setters but no getters, and writeToParcel leaves them out, so a rebuilt copy
     * always has them null.
     */
    private GeoCityData geoCityByCityId;
    private GeoStateData geoStateByStateId;

    public AddressData() {
    }

    /**
     * The reads must match writeToParcel one for one: moving or adding a field on one side only
     * shifts every later value into the wrong field. readValue returns null where null was
     * written. Any nonzero byte reads as true.
     */
    protected AddressData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        total = in.readString();
        unitNumber = in.readString();
        addressOne = in.readString();
        addressTwo = in.readString();
        cityName = in.readString();
        stateName = in.readString();
        postcode = in.readString();
        gpsLatitude = in.readDouble();
        gpsLongitude = in.readDouble();
        deliveryInstructions = in.readString();
        creationDate = (Long) in.readValue(Long.class.getClassLoader());
        bPrimary = in.readByte() != 0;
        bActive = in.readByte() != 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public void setAddressOne(String addressOne) {
        this.addressOne = addressOne;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo) {
        this.addressTwo = addressTwo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(double gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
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

    public void setGeoCityByCityId(GeoCityData geoCityByCityId) {
        this.geoCityByCityId = geoCityByCityId;
    }

    public void setGeoStateByStateId(GeoStateData geoStateByStateId) {
        this.geoStateByStateId = geoStateByStateId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeValue(id);
        // writeString accepts null and readString gives null back, so a null set through a setter
        // survives the round trip.
        dest.writeString(total);
        dest.writeString(unitNumber);
        dest.writeString(addressOne);
        dest.writeString(addressTwo);
        dest.writeString(cityName);
        dest.writeString(stateName);
        dest.writeString(postcode);
        dest.writeDouble(gpsLatitude);
        dest.writeDouble(gpsLongitude);
        dest.writeString(deliveryInstructions);
        dest.writeValue(creationDate);
        // Each flag takes one byte, 1 for true and 0 for false, as the constructor expects.
        dest.writeByte((byte) (bPrimary ? 1 : 0));
        dest.writeByte((byte) (bActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels an AddressData;
     * newArray supplies typed arrays for parcelled arrays.
     */
    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
