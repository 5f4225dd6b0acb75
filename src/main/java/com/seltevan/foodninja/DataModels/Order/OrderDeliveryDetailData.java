/*
 * Describes the delivery side of one order: the address and GPS coordinates it goes to, its
 * scheduled, estimated and actual timing, the driver and status ids, and free-text instructions.
 * Each field has a plain getter and setter. The class is Parcelable, so OrderData can rebuild a
 * list of these with createTypedArrayList using the CREATOR below. The Parcel constructor and
 * writeToParcel walk the fields in one fixed order, which is the only contract between them. Ids
 * and times are boxed Longs that may be null, while the coordinates are primitive doubles that are
 * always present.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDeliveryDetailData implements Parcelable {
    /**
     * Id and time fields are nullable Longs passed through writeValue/readValue, so null is
     * preserved instead of becoming 0.
     */
    private Long id;
    /**
     * orderId links back to an owning order by value only; nothing here checks that it matches the
     * OrderData whose list holds this record.
     */
    private Long orderId;
    private Long userAddressId;
    /**
     * The total is kept as text rather than a number, so any formatting or parsing is left to
     * callers.
     */
    private String total = "";
    private String unitNumber = "";
    private String addressOne = "";
    private String addressTwo = "";
    private String postCode = "";
    private Long cityId;
    private Long stateId;
    /**
     * The coordinates are primitive doubles written with writeDouble, so they are never null; an
     * instance that is never given a location carries 0.0 for both.
     */
    private double gpsLatitude = 0.0;
    private double gpsLongitude = 0.0;
    /**
     * The five timing values below are independent nullable Longs, and the class imposes no
     * ordering between them, so for example a collection time later than the drop-off time is
     * stored as given.
     */
    private Long skdDeliveryTime;
    private Long estDeliveryTime;
    private Long actualDeliveryTime;
    private Long collectionTime;
    private Long dropoffTime;
    private Long driverId;
    private Long deliveryStatusId;
    private Long updateDate;
    private String deliveryInstructions = "";
    private String notes = "";
    private String extref = "";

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

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getStateId() {
        return stateId;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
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

    public Long getSkdDeliveryTime() {
        return skdDeliveryTime;
    }

    public void setSkdDeliveryTime(Long skdDeliveryTime) {
        this.skdDeliveryTime = skdDeliveryTime;
    }

    public Long getEstDeliveryTime() {
        return estDeliveryTime;
    }

    public void setEstDeliveryTime(Long estDeliveryTime) {
        this.estDeliveryTime = estDeliveryTime;
    }

    public Long getActualDeliveryTime() {
        return actualDeliveryTime;
    }

    public void setActualDeliveryTime(Long actualDeliveryTime) {
        this.actualDeliveryTime = actualDeliveryTime;
    }

    public Long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

    public Long getDropoffTime() {
        return dropoffTime;
    }

    public void setDropoffTime(Long dropoffTime) {
        this.dropoffTime = dropoffTime;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public Long getDeliveryStatusId() {
        return deliveryStatusId;
    }

    public void setDeliveryStatusId(Long deliveryStatusId) {
        this.deliveryStatusId = deliveryStatusId;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getDeliveryInstructions() {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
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
     * Leaves fields at their declared defaults: empty strings, 0.0 coordinates and null Longs.
     */
    public OrderDeliveryDetailData() {
    }

    /**
     * Must mirror writeToParcel field for field. For example, the two readDouble calls must sit
     * between stateId and skdDeliveryTime because that is where the two writeDouble calls appear;
     * a mismatch misreads every later field.
     */
    protected OrderDeliveryDetailData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        userAddressId = (Long) in.readValue(Long.class.getClassLoader());
        total = in.readString();
        unitNumber = in.readString();
        addressOne = in.readString();
        addressTwo = in.readString();
        postCode = in.readString();
        cityId = (Long) in.readValue(Long.class.getClassLoader());
        stateId = (Long) in.readValue(Long.class.getClassLoader());
        gpsLatitude = in.readDouble();
        gpsLongitude = in.readDouble();
        skdDeliveryTime = (Long) in.readValue(Long.class.getClassLoader());
        estDeliveryTime = (Long) in.readValue(Long.class.getClassLoader());
        actualDeliveryTime = (Long) in.readValue(Long.class.getClassLoader());
        collectionTime = (Long) in.readValue(Long.class.getClassLoader());
        dropoffTime = (Long) in.readValue(Long.class.getClassLoader());
        driverId = (Long) in.readValue(Long.class.getClassLoader());
        deliveryStatusId = (Long) in.readValue(Long.class.getClassLoader());
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        deliveryInstructions = in.readString();
        notes = in.readString();
        extref = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(orderId);
        dest.writeValue(userAddressId);
        dest.writeString(total);
        dest.writeString(unitNumber);
        dest.writeString(addressOne);
        dest.writeString(addressTwo);
        dest.writeString(postCode);
        dest.writeValue(cityId);
        dest.writeValue(stateId);
        dest.writeDouble(gpsLatitude);
        dest.writeDouble(gpsLongitude);
        dest.writeValue(skdDeliveryTime);
        dest.writeValue(estDeliveryTime);
        dest.writeValue(actualDeliveryTime);
        dest.writeValue(collectionTime);
        dest.writeValue(dropoffTime);
        dest.writeValue(driverId);
        dest.writeValue(deliveryStatusId);
        dest.writeValue(updateDate);
        dest.writeString(deliveryInstructions);
        dest.writeString(notes);
        dest.writeString(extref);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderDeliveryDetailData> CREATOR = new Parcelable.Creator<OrderDeliveryDetailData>() {
        @Override
        public OrderDeliveryDetailData createFromParcel(Parcel in) {
            return new OrderDeliveryDetailData(in);
        }

        @Override
        public OrderDeliveryDetailData[] newArray(int size) {
            return new OrderDeliveryDetailData[size];
        }
    };
}
