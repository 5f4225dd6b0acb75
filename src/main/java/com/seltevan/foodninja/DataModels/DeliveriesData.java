/*
 * Holds one delivery record as a plain bean: ids, a driver, collection and delivery place each
 * with a latitude/longitude pair, estimated and actual times, status, priority, two flags and a
 * cafe title. It can cross Android component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor are a matched pair, and the constructor reads fields back in exactly the
 * order they were written, so any field added, removed or retyped must change in both. Getters and
 * setters only read and assign fields, with no checks.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveriesData implements Parcelable {

    /**
     * Boxed Long, so it may be null; it is parcelled with writeValue, which keeps a null through
     * the round trip.
     */
    private Long id; // unique identifier

    private Long orderId; // order id to associated delivery to

    private Long driverId; // id of driver associated with

    /**
     * May be null, since writeString and readString both carry a null string.
     */
    private String driverLocation;

    /**
     * Primitive doubles default to 0.0 when never set, so a 0.0 coordinate cannot be told apart
     * from one that was never filled in.
     */
    private double driverGpsLatitude; // gps lat for driver

    private double driverGpsLongitude; // gps long for driver

    private String collectionLocation;

    private double collectionGpsLatitude; // gps lat for collection

    private double collectionGpsLongitude; // gps long for collection

    private String deliveryLocation;

    private double deliveryGpsLatitude; // gps lat for delivery

    private double deliveryGpsLongitude; // gps long for delivery

    /**
     * Unlike the other three time fields, which are primitive doubles starting at 0.0, this one is
     * a nullable Long and goes through writeValue/readValue.
     */
    private Long estCollectionTime;

    private double actualCollectionTime;

    private double estDeliveryTime;

    private double actualDeliveryTime;

    /**
     * Status and priority default to 0, and nothing in this class limits their range.
     */
    private int status;

    private int priority;

    /**
     * Both flags start false and each travels through the parcel as a single byte.
     */
    private boolean bActive = false;

    private boolean bVisible = false;

    private String cafeProfileTitle;

    /**
     * Leaves boxed ids, times and strings null and the primitives at 0 or false until setters run.
     */
    public DeliveriesData() {
    }

    /**
     * Must mirror writeToParcel step for step. If one read were reordered, every later value would
     * be shifted, e.g. swapping the driver latitude and longitude reads would silently swap the
     * coordinates.
     */
    protected DeliveriesData(Parcel in) {
        // readValue returns null when null was written, so the cast yields a null Long rather than
        // failing.
        id = (Long) in.readValue(Long.class.getClassLoader());
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        driverId = (Long) in.readValue(Long.class.getClassLoader());
        driverLocation = in.readString();
        driverGpsLatitude = in.readDouble();
        driverGpsLongitude = in.readDouble();
        collectionLocation = in.readString();
        collectionGpsLatitude = in.readDouble();
        collectionGpsLongitude = in.readDouble();
        deliveryLocation = in.readString();
        deliveryGpsLatitude = in.readDouble();
        deliveryGpsLongitude = in.readDouble();
        estCollectionTime = (Long) in.readValue(Long.class.getClassLoader());
        actualCollectionTime = in.readDouble();
        estDeliveryTime = in.readDouble();
        actualDeliveryTime = in.readDouble();
        status = in.readInt();
        priority = in.readInt();
        // Any non-zero byte reads as true; the writer only ever emits 1 or 0.
        bActive = in.readByte() != 0;
        bVisible = in.readByte() != 0;
        cafeProfileTitle = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances
     * from a Parcel.
     */
    public static final Creator<DeliveriesData> CREATOR = new Creator<DeliveriesData>() {
        @Override
        public DeliveriesData createFromParcel(Parcel in) {
            return new DeliveriesData(in);
        }

        @Override
        public DeliveriesData[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new DeliveriesData[size];
        }
    };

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

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(String driverLocation) {
        this.driverLocation = driverLocation;
    }

    public double getDriverGpsLatitude() {
        return driverGpsLatitude;
    }

    public void setDriverGpsLatitude(double driverGpsLatitude) {
        this.driverGpsLatitude = driverGpsLatitude;
    }

    public double getDriverGpsLongitude() {
        return driverGpsLongitude;
    }

    public void setDriverGpsLongitude(double driverGpsLongitude) {
        this.driverGpsLongitude = driverGpsLongitude;
    }

    public String getCollectionLocation() {
        return collectionLocation;
    }

    public void setCollectionLocation(String collectionLocation) {
        this.collectionLocation = collectionLocation;
    }

    public double getCollectionGpsLatitude() {
        return collectionGpsLatitude;
    }

    public void setCollectionGpsLatitude(double collectionGpsLatitude) {
        this.collectionGpsLatitude = collectionGpsLatitude;
    }

    public double getCollectionGpsLongitude() {
        return collectionGpsLongitude;
    }

    public void setCollectionGpsLongitude(double collectionGpsLongitude) {
        this.collectionGpsLongitude = collectionGpsLongitude;
    }

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }

    public double getDeliveryGpsLatitude() {
        return deliveryGpsLatitude;
    }

    public void setDeliveryGpsLatitude(double deliveryGpsLatitude) {
        this.deliveryGpsLatitude = deliveryGpsLatitude;
    }

    public double getDeliveryGpsLongitude() {
        return deliveryGpsLongitude;
    }

    public void setDeliveryGpsLongitude(double deliveryGpsLongitude) {
        this.deliveryGpsLongitude = deliveryGpsLongitude;
    }

    public Long getEstCollectionTime() {
        return estCollectionTime;
    }

    public void setEstCollectionTime(Long estCollectionTime) {
        this.estCollectionTime = estCollectionTime;
    }

    public double getActualCollectionTime() {
        return actualCollectionTime;
    }

    public void setActualCollectionTime(double actualCollectionTime) {
        this.actualCollectionTime = actualCollectionTime;
    }

    public double getEstDeliveryTime() {
        return estDeliveryTime;
    }

    public void setEstDeliveryTime(double estDeliveryTime) {
        this.estDeliveryTime = estDeliveryTime;
    }

    public double getActualDeliveryTime() {
        return actualDeliveryTime;
    }

    public void setActualDeliveryTime(double actualDeliveryTime) {
        this.actualDeliveryTime = actualDeliveryTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public String getCafeProfileTitle() {
        return cafeProfileTitle;
    }

    public void setCafeProfileTitle(String cafeProfileTitle) {
        this.cafeProfileTitle = cafeProfileTitle;
    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, which is how a null Long can be written
        // and later read back as null.
        dest.writeValue(id);
        dest.writeValue(orderId);
        dest.writeValue(driverId);
        dest.writeString(driverLocation);
        dest.writeDouble(driverGpsLatitude);
        dest.writeDouble(driverGpsLongitude);
        dest.writeString(collectionLocation);
        dest.writeDouble(collectionGpsLatitude);
        dest.writeDouble(collectionGpsLongitude);
        dest.writeString(deliveryLocation);
        dest.writeDouble(deliveryGpsLatitude);
        dest.writeDouble(deliveryGpsLongitude);
        dest.writeValue(estCollectionTime);
        dest.writeDouble(actualCollectionTime);
        dest.writeDouble(estDeliveryTime);
        dest.writeDouble(actualDeliveryTime);
        dest.writeInt(status);
        dest.writeInt(priority);
        // true is written as 1 and false as 0, e.g. an active delivery produces byte 1.
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeByte((byte) (bVisible ? 1 : 0));
        dest.writeString(cafeProfileTitle);
    }
}
