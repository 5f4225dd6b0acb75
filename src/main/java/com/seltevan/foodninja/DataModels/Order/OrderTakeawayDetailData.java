/*
 * Holds the takeaway details of one order, namely address parts, coordinates and collection times,
 * and passes them between Android components as a Parcelable. The accessors only store and return
 * values. writeToParcel writes the fields in a fixed sequence and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two lists
 * must change together.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderTakeawayDetailData implements Parcelable {

    /**
     * Ids and times are boxed Longs, null until set, and go through writeValue so that null
     * survives a parcel.
     */
    private Long id;
    private Long orderId;
    private Long userAddressId;
    /**
     * total is held as a String rather than a number and is parceled with writeString like the
     * address parts.
     */
    private String total = "";
    private String unitNumber = "";
    private String addressOne = "";
    private String addressTwo = "";
    private String postCode = "";

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    private Long geoLocationId;
    /**
     * The coordinates are primitive doubles and can never be null; pickupGpsLatitude and
     * pickupGpsLongitude have no initializer but still start at 0.0 as Java defaults, like these
     * two.
     */
    private double gpsLatitude = 0.0;
    private double gpsLongitude = 0.0;
    /**
     * Declared after its accessors; in the parcel it sits between gpsLongitude and
     * pickupGpsLatitude.
     */
    private String pickupAddress = "";
    private double pickupGpsLatitude;
    private double pickupGpsLongitude;
    private Long skdCollectionTime;
    private Long estCollectionTime;
    private Long actualCollectionTime;
    private Long updateDate;
    private String notes = "";
    private String extref = "";


    /**
     * Leaves every field at its declared default for filling through the setters.
     */
    public OrderTakeawayDetailData() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(Long userAddressId) {
        this.userAddressId = userAddressId;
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

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public Long getGeoLocationId() {
        return geoLocationId;
    }

    public void setGeoLocationId(Long geoLocationId) {
        this.geoLocationId = geoLocationId;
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

    public double getPickupGpsLatitude() {
        return pickupGpsLatitude;
    }

    public void setPickupGpsLatitude(double pickupGpsLatitude) {
        this.pickupGpsLatitude = pickupGpsLatitude;
    }

    public double getPickupGpsLongitude() {
        return pickupGpsLongitude;
    }

    public void setPickupGpsLongitude(double pickupGpsLongitude) {
        this.pickupGpsLongitude = pickupGpsLongitude;
    }

    public Long getSkdCollectionTime() {
        return skdCollectionTime;
    }

    public void setSkdCollectionTime(Long skdCollectionTime) {
        this.skdCollectionTime = skdCollectionTime;
    }

    public Long getEstCollectionTime() {
        return estCollectionTime;
    }

    public void setEstCollectionTime(Long estCollectionTime) {
        this.estCollectionTime = estCollectionTime;
    }

    public Long getActualCollectionTime() {
        return actualCollectionTime;
    }

    public void setActualCollectionTime(Long actualCollectionTime) {
        this.actualCollectionTime = actualCollectionTime;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getExtref() {
        return extref;
    }

    public void setExtref(String extref) {
        this.extref = extref;
    }




    /**
     * This write order is the only layout the parcel has; the constructor below must read the same
     * types in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.orderId);
        dest.writeValue(this.userAddressId);
        dest.writeString(this.total);
        dest.writeString(this.unitNumber);
        dest.writeString(this.addressOne);
        dest.writeString(this.addressTwo);
        dest.writeString(this.postCode);
        dest.writeValue(this.geoLocationId);
        // writeDouble stores no type tag, so the read side must call readDouble at exactly this
        // slot; any mismatch shifts every later value.
        dest.writeDouble(this.gpsLatitude);
        dest.writeDouble(this.gpsLongitude);
        dest.writeString(this.pickupAddress);
        dest.writeDouble(this.pickupGpsLatitude);
        dest.writeDouble(this.pickupGpsLongitude);
        dest.writeValue(this.skdCollectionTime);
        dest.writeValue(this.estCollectionTime);
        dest.writeValue(this.actualCollectionTime);
        dest.writeValue(this.updateDate);
        dest.writeString(this.notes);
        dest.writeString(this.extref);
    }

    /**
     * Reads mirror writeToParcel one for one; Strings come back null wherever null was written,
     * even though their defaults are empty.
     */
    protected OrderTakeawayDetailData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.userAddressId = (Long) in.readValue(Long.class.getClassLoader());
        this.total = in.readString();
        this.unitNumber = in.readString();
        this.addressOne = in.readString();
        this.addressTwo = in.readString();
        this.postCode = in.readString();
        this.geoLocationId = (Long) in.readValue(Long.class.getClassLoader());
        this.gpsLatitude = in.readDouble();
        this.gpsLongitude = in.readDouble();
        this.pickupAddress = in.readString();
        this.pickupGpsLatitude = in.readDouble();
        this.pickupGpsLongitude = in.readDouble();
        this.skdCollectionTime = (Long) in.readValue(Long.class.getClassLoader());
        this.estCollectionTime = (Long) in.readValue(Long.class.getClassLoader());
        this.actualCollectionTime = (Long) in.readValue(Long.class.getClassLoader());
        this.updateDate = (Long) in.readValue(Long.class.getClassLoader());
        this.notes = in.readString();
        this.extref = in.readString();
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android finds this static field by the name CREATOR; createFromParcel delegates to the
     * protected constructor and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<OrderTakeawayDetailData> CREATOR = new Parcelable.Creator<OrderTakeawayDetailData>() {
        @Override
        public OrderTakeawayDetailData createFromParcel(Parcel source) {
            return new OrderTakeawayDetailData(source);
        }

        @Override
        public OrderTakeawayDetailData[] newArray(int size) {
            return new OrderTakeawayDetailData[size];
        }
    };
}
