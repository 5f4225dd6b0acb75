/*
 * Holds one order's header fields together with its type, public status and lists of customer,
 * delivery, takeaway, line-item, payment and delivery records, and carries that whole graph across
 * Android Parcel boundaries. Getters and setters expose each field directly. The protected Parcel
 * constructor and writeToParcel are a matched pair that must visit fields in the same order,
 * because a Parcel is read back purely by position. Nested objects and list elements are written
 * through their own Parcelable implementations, so each type held here must be Parcelable with a
 * CREATOR. The static CREATOR is the entry point used to rebuild instances.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.DeliveriesData;

import java.util.ArrayList;
import java.util.List;

public class OrderData implements Parcelable {
    /**
     * Boxed Longs here and below stay null until set; they are written with writeValue, so a
     * missing id or date comes back as null rather than zero.
     */
    private Long id;
    /**
     * String fields with an empty-string default start non-null, but the setters accept null and
     * writeString/readString carry null through unchanged.
     */
    private String uid="";
    /**
     * Plain int kept alongside orderTypesByTypeId; nothing in this class keeps the two in step, so
     * a caller setting one has to set the other.
     */
    private int typeId=0;
    private Long foodPreparationStatusId;
    private Long publicStatusId;
    private Long creationDate;
    private Long creationDateExt;
    private Long processedDate;
    private Long updateDate;
    /**
     * Unlike the neighbouring strings, customProps has no default and is null on a freshly
     * constructed instance.
     */
    private String customProps;
    private String customerNotes="";
    private String notes="";
    private boolean bVisible=false;
    private String extref="";
    private String systemGstNumber="";
    /**
     * Nested objects and lists start as empty instances, so callers can read or append before any
     * data is loaded.
     */
    private OrderType orderTypesByTypeId= new OrderType();
    private OrderPublicStatusData orderPublicStatusesByPublicStatusId= new OrderPublicStatusData();
    private List<OrderCustomerDetailData> orderCustomerDetailsById = new ArrayList<>();
    private List<OrderDeliveryDetailData> orderDeliveryDetailsById = new ArrayList<>();
    private List<OrderTakeawayDetailData> orderTakeawayDetailsById = new ArrayList<>();
    private ArrayList<ServerOrderDetailData> orderDetailsById = new ArrayList<>();
    private List<OrderPaymentDetailData> orderPaymentDetailsById = new ArrayList<>();
    private ArrayList<DeliveriesData> deliveriesById  = new ArrayList<>();

    /**
     * Getters hand back the stored list itself rather than a copy, so changes a caller makes to it
     * change this order directly.
     */
    public List<OrderTakeawayDetailData> getOrderTakeawayDetailsById() {
        return orderTakeawayDetailsById;
    }

    public void setOrderTakeawayDetailsById(List<OrderTakeawayDetailData> orderTakeawayDetailsById) {
        this.orderTakeawayDetailsById = orderTakeawayDetailsById;
    }


    public String getSystemGstNumber() {
        return systemGstNumber;
    }

    public void setSystemGstNumber(String systemGstNumber) {
        this.systemGstNumber = systemGstNumber;
    }

    /**
     * Static accessor for the same CREATOR instance declared at the end of the class.
     */
    public static Creator<OrderData> getCREATOR() {
        return CREATOR;
    }

    public ArrayList<DeliveriesData> getDeliveriesById() {
        return deliveriesById;
    }

    public void setDeliveriesById(ArrayList<DeliveriesData> deliveriesById) {
        this.deliveriesById = deliveriesById;
    }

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

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public Long getFoodPreparationStatusId() {
        return foodPreparationStatusId;
    }

    public void setFoodPreparationStatusId(Long foodPreparationStatusId) {
        this.foodPreparationStatusId = foodPreparationStatusId;
    }

    public Long getPublicStatusId() {
        return publicStatusId;
    }

    public void setPublicStatusId(Long publicStatusId) {
        this.publicStatusId = publicStatusId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getCreationDateExt() {
        return creationDateExt;
    }

    public void setCreationDateExt(Long creationDateExt) {
        this.creationDateExt = creationDateExt;
    }

    public Long getProcessedDate() {
        return processedDate;
    }

    public void setProcessedDate(Long processedDate) {
        this.processedDate = processedDate;
    }

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getCustomProps() {
        return customProps;
    }

    public void setCustomProps(String customProps) {
        this.customProps = customProps;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public void setCustomerNotes(String customerNotes) {
        this.customerNotes = customerNotes;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public String getExtref() {
        return extref;
    }

    public void setExtref(String extref) {
        this.extref = extref;
    }

    public OrderType getOrderTypesByTypeId() {
        return orderTypesByTypeId;
    }

    public void setOrderTypesByTypeId(OrderType orderTypesByTypeId) {
        this.orderTypesByTypeId = orderTypesByTypeId;
    }

    public OrderPublicStatusData getOrderPublicStatusesByPublicStatusId() {
        return orderPublicStatusesByPublicStatusId;
    }

    public void setOrderPublicStatusesByPublicStatusId(OrderPublicStatusData orderPublicStatusesByPublicStatusId) {
        this.orderPublicStatusesByPublicStatusId = orderPublicStatusesByPublicStatusId;
    }

    public List<OrderCustomerDetailData> getOrderCustomerDetailsById() {
        return orderCustomerDetailsById;
    }

    public void setOrderCustomerDetailsById(List<OrderCustomerDetailData> orderCustomerDetailsById) {
        this.orderCustomerDetailsById = orderCustomerDetailsById;
    }

    public List<OrderDeliveryDetailData> getOrderDeliveryDetailsById() {
        return orderDeliveryDetailsById;
    }

    public void setOrderDeliveryDetailsById(List<OrderDeliveryDetailData> orderDeliveryDetailsById) {
        this.orderDeliveryDetailsById = orderDeliveryDetailsById;
    }

    public ArrayList<ServerOrderDetailData> getOrderDetailsById() {
        return orderDetailsById;
    }

    public void setOrderDetailsById(ArrayList<ServerOrderDetailData> orderDetailsById) {
        this.orderDetailsById = orderDetailsById;
    }

    public List<OrderPaymentDetailData> getOrderPaymentDetailsById() {
        return orderPaymentDetailsById;
    }

    public void setOrderPaymentDetailsById(List<OrderPaymentDetailData> orderPaymentDetailsById) {
        this.orderPaymentDetailsById = orderPaymentDetailsById;
    }

    /**
     * Leaves every field at its declared default; used when an order is built in code rather than
     * read from a Parcel.
     */
    public OrderData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on one side without the other shifts every later read and corrupts
     * unmarshalling.
     */
    protected OrderData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        uid = in.readString();
        typeId = in.readInt();
        foodPreparationStatusId = (Long) in.readValue(Long.class.getClassLoader());
        publicStatusId = (Long) in.readValue(Long.class.getClassLoader());
        creationDate = (Long) in.readValue(Long.class.getClassLoader());
        creationDateExt = (Long) in.readValue(Long.class.getClassLoader());
        processedDate = (Long) in.readValue(Long.class.getClassLoader());
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        customProps = in.readString();
        customerNotes = in.readString();
        notes = in.readString();
        // The flag travels as a single byte, and any non-zero byte reads back as true: 0x01 gives
        // true and 0x00 gives false.
        bVisible = in.readByte() != 0x00;
        extref = in.readString();
        systemGstNumber = in.readString();
        // Each nested object is rebuilt through the class loader of its own type, so the Parcel
        // can locate that type's CREATOR.
        orderTypesByTypeId = in.readParcelable(OrderType.class.getClassLoader());
        orderPublicStatusesByPublicStatusId = in.readParcelable(OrderPublicStatusData.class.getClassLoader());

        // Lists are rebuilt with each element type's CREATOR, in the same sequence as the
        // writeTypedList calls below; a list written as null comes back as null rather than empty.
        orderCustomerDetailsById = in.createTypedArrayList(OrderCustomerDetailData.CREATOR);
        orderDeliveryDetailsById = in.createTypedArrayList(OrderDeliveryDetailData.CREATOR);
        orderTakeawayDetailsById = in.createTypedArrayList(OrderTakeawayDetailData.CREATOR);
        orderDetailsById = in.createTypedArrayList(ServerOrderDetailData.CREATOR);
        orderPaymentDetailsById = in.createTypedArrayList(OrderPaymentDetailData.CREATOR);
        deliveriesById = in.createTypedArrayList(DeliveriesData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(uid);
        dest.writeInt(typeId);
        dest.writeValue(foodPreparationStatusId);
        dest.writeValue(publicStatusId);
        dest.writeValue(creationDate);
        dest.writeValue(creationDateExt);
        dest.writeValue(processedDate);
        dest.writeValue(updateDate);
        dest.writeString(customProps);
        dest.writeString(customerNotes);
        dest.writeString(notes);
        dest.writeByte((byte) (bVisible ? 0x01 : 0x00));
        dest.writeString(extref);
        dest.writeString(systemGstNumber);
        dest.writeParcelable(orderTypesByTypeId, flags);
        dest.writeParcelable(orderPublicStatusesByPublicStatusId, flags);

        dest.writeTypedList(orderCustomerDetailsById);
        dest.writeTypedList(orderDeliveryDetailsById);
        dest.writeTypedList(orderTakeawayDetailsById);
        dest.writeTypedList(orderDetailsById);
        dest.writeTypedList(orderPaymentDetailsById);
        dest.writeTypedList(deliveriesById);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Turns a Parcel back into an OrderData through the protected constructor; newArray supports
     * typed arrays of orders.
     */
    public static final Creator<OrderData> CREATOR = new Creator<OrderData>() {
        @Override
        public OrderData createFromParcel(Parcel in) {
            return new OrderData(in);
        }

        @Override
        public OrderData[] newArray(int size) {
            return new OrderData[size];
        }
    };
}
