/*
 * Holds the payment figures and references for one order and carries them between Android
 * components as a Parcelable. The getters and setters only store and return values, with no checks
 * and no derived totals, so nothing keeps totalAmount in step with the fees, discount or
 * surcharge. writeToParcel flattens every field in a fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. The nested
 * promotion, loyalty, payment type, payment status and card objects travel as their own
 * Parcelables inside the same parcel.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.CafeProfile.CafePromotionData;
import com.seltevan.foodninja.DataModels.Payment.PaymentStatusData;
import com.seltevan.foodninja.DataModels.Payment.PaymentTypeData;
import com.seltevan.foodninja.DataModels.UserCardData;
import com.seltevan.foodninja.DataModels.UserLoyaltyPointsData;

public class OrderPaymentDetailData implements Parcelable {

    /**
     * Boxed, so it stays null until set; writeValue and readValue carry that null across a parcel
     * unchanged.
     */
    private Long id;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    private Long orderId;
    /**
     * The money fields start at 0.0 rather than null, but the setters accept any Double, including
     * null, which the parcel code still carries through writeValue.
     */
    private Double processingFee = 0.0;

    public Double getLoyaltyPointsAmountUsed() {
        return loyaltyPointsAmountUsed;
    }

    public void setLoyaltyPointsAmountUsed(Double loyaltyPointsAmountUsed) {
        this.loyaltyPointsAmountUsed = loyaltyPointsAmountUsed;
    }

    public UserCardData getUserCardsByPaymentCardId() {
        return userCardsByPaymentCardId;
    }

    public void setUserCardsByPaymentCardId(UserCardData userCardsByPaymentCardId) {
        this.userCardsByPaymentCardId = userCardsByPaymentCardId;
    }

    public Double getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(Double surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    /**
     * Declared apart from the other amounts, but in the parcel it sits between subtotalAmount and
     * totalAmount, so its slot is set by writeToParcel, not by where it is declared.
     */
    private Double surchargeAmount = 0.0;

    private Double deliveryFee = 0.0;
    private Double gstAmount = 0.0;
    private Double discountAmount = 0.0;
    private Double subtotalAmount = 0.0;
    private Double totalAmount = 0.0;
    private Long userLoyaltyPointId;
    private Double loyaltyPointsAmount = 0.0;
    private Double loyaltyPointsAmountUsed = 0.0;
    /**
     * Nothing here keeps these two ids in step with the nested paymentTypesByPaymentTypeId and
     * paymentStatusesByPaymentStatusId objects; each is set on its own.
     */
    private int paymentTypeId = 0;
    private int paymentStatusId = 0;
    /**
     * Strings start empty, but after a parcel round trip readString gives back null wherever null
     * was written.
     */
    private String refNumber = "";
    private String token = "";
    private Long creationDate;
    private Long updateDate;
    private String notes = "";
    private String extref = "";
    /**
     * The nested objects start as fresh instances, so getters on an object built by the no-arg
     * constructor return non-null; the Parcel constructor replaces them with whatever was read,
     * which may be null.
     */
    private CafePromotionData cafePromotionsByCafePromotionId = new CafePromotionData();
    private UserLoyaltyPointsData userLoyaltyPointsByUserLoyaltyPointId = new UserLoyaltyPointsData();
    private PaymentTypeData paymentTypesByPaymentTypeId = new PaymentTypeData();
    private PaymentStatusData paymentStatusesByPaymentStatusId = new PaymentStatusData();
    private UserCardData userCardsByPaymentCardId = new UserCardData();


    /**
     * Keeps every declared default; the object is then filled through the setters.
     */
    public OrderPaymentDetailData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getProcessingFee() {
        return processingFee;
    }

    public void setProcessingFee(Double processingFee) {
        this.processingFee = processingFee;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public Double getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(Double gstAmount) {
        this.gstAmount = gstAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getSubtotalAmount() {
        return subtotalAmount;
    }

    public void setSubtotalAmount(Double subtotalAmount) {
        this.subtotalAmount = subtotalAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getUserLoyaltyPointId() {
        return userLoyaltyPointId;
    }

    public void setUserLoyaltyPointId(Long userLoyaltyPointId) {
        this.userLoyaltyPointId = userLoyaltyPointId;
    }

    public Double getLoyaltyPointsAmount() {
        return loyaltyPointsAmount;
    }

    public void setLoyaltyPointsAmount(Double loyaltyPointsAmount) {
        this.loyaltyPointsAmount = loyaltyPointsAmount;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public int getPaymentStatusId() {
        return paymentStatusId;
    }

    public void setPaymentStatusId(int paymentStatusId) {
        this.paymentStatusId = paymentStatusId;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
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

    public CafePromotionData getCafePromotionsByCafePromotionId() {
        return cafePromotionsByCafePromotionId;
    }

    public void setCafePromotionsByCafePromotionId(CafePromotionData cafePromotionsByCafePromotionId) {
        this.cafePromotionsByCafePromotionId = cafePromotionsByCafePromotionId;
    }

    public UserLoyaltyPointsData getUserLoyaltyPointsByUserLoyaltyPointId() {
        return userLoyaltyPointsByUserLoyaltyPointId;
    }

    public void setUserLoyaltyPointsByUserLoyaltyPointId(UserLoyaltyPointsData userLoyaltyPointsByUserLoyaltyPointId) {
        this.userLoyaltyPointsByUserLoyaltyPointId = userLoyaltyPointsByUserLoyaltyPointId;
    }

    public PaymentTypeData getPaymentTypesByPaymentTypeId() {
        return paymentTypesByPaymentTypeId;
    }

    public void setPaymentTypesByPaymentTypeId(PaymentTypeData paymentTypesByPaymentTypeId) {
        this.paymentTypesByPaymentTypeId = paymentTypesByPaymentTypeId;
    }

    public PaymentStatusData getPaymentStatusesByPaymentStatusId() {
        return paymentStatusesByPaymentStatusId;
    }

    public void setPaymentStatusesByPaymentStatusId(PaymentStatusData paymentStatusesByPaymentStatusId) {
        this.paymentStatusesByPaymentStatusId = paymentStatusesByPaymentStatusId;
    }



    /**
     * A Parcel has no field names, so this write order is the whole layout; adding, removing or
     * moving a write without the matching read in the constructor below shifts every later value,
     * and the casts there then throw or values land in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each boxed Long or Double, which lets a null survive
        // the round trip and lets readValue rebuild the right wrapper.
        dest.writeValue(this.id);
        dest.writeValue(this.orderId);
        dest.writeValue(this.processingFee);
        dest.writeValue(this.deliveryFee);
        dest.writeValue(this.gstAmount);
        dest.writeValue(this.discountAmount);
        dest.writeValue(this.subtotalAmount);
        dest.writeValue(this.surchargeAmount);
        dest.writeValue(this.totalAmount);
        dest.writeValue(this.userLoyaltyPointId);
        dest.writeValue(this.loyaltyPointsAmount);
        dest.writeValue(this.loyaltyPointsAmountUsed);
        // The two ids are primitives, so writeInt has no null case and readInt must sit at the
        // same slot on the read side.
        dest.writeInt(this.paymentTypeId);
        dest.writeInt(this.paymentStatusId);
        dest.writeString(this.refNumber);
        dest.writeString(this.token);
        dest.writeValue(this.creationDate);
        dest.writeValue(this.updateDate);
        dest.writeString(this.notes);
        dest.writeString(this.extref);
        // Each nested object is written after all the scalar fields; writeParcelable records its
        // class name, then its own fields, and passes the flags on.
        dest.writeParcelable(this.cafePromotionsByCafePromotionId, flags);
        dest.writeParcelable(this.userLoyaltyPointsByUserLoyaltyPointId, flags);
        dest.writeParcelable(this.paymentTypesByPaymentTypeId, flags);
        dest.writeParcelable(this.paymentStatusesByPaymentStatusId, flags);
        dest.writeParcelable(this.userCardsByPaymentCardId,flags);
    }

    /**
     * Runs after the field initializers, so each value read here replaces its default; the reads
     * match writeToParcel one for one.
     */
    protected OrderPaymentDetailData(Parcel in) {

        // The cast holds only if this slot was written as a Long or as null; any shift in the
        // order makes it throw ClassCastException.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.processingFee = (Double) in.readValue(Double.class.getClassLoader());
        this.deliveryFee = (Double) in.readValue(Double.class.getClassLoader());
        this.gstAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.subtotalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.surchargeAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.userLoyaltyPointId = (Long) in.readValue(Long.class.getClassLoader());
        this.loyaltyPointsAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.loyaltyPointsAmountUsed = (Double) in.readValue(Double.class.getClassLoader());
        this.paymentTypeId = in.readInt();
        this.paymentStatusId = in.readInt();
        this.refNumber = in.readString();
        this.token = in.readString();
        this.creationDate = (Long) in.readValue(Long.class.getClassLoader());
        this.updateDate = (Long) in.readValue(Long.class.getClassLoader());
        this.notes = in.readString();
        this.extref = in.readString();
        // Each class loader is the one for the expected nested type so readParcelable can find
        // that type's CREATOR; a null written on the other side comes back as null, overriding the
        // non-null default.
        this.cafePromotionsByCafePromotionId = in.readParcelable(CafePromotionData.class.getClassLoader());
        this.userLoyaltyPointsByUserLoyaltyPointId = in.readParcelable(UserLoyaltyPointsData.class.getClassLoader());
        this.paymentTypesByPaymentTypeId = in.readParcelable(PaymentTypeData.class.getClassLoader());
        this.paymentStatusesByPaymentStatusId = in.readParcelable(PaymentStatusData.class.getClassLoader());
        this.userCardsByPaymentCardId = in.readParcelable(UserCardData.class.getClassLoader());

    }

    /**
     * Returns 0, reporting no special contents such as file descriptors in what this object writes
     * itself.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static field by the name CREATOR to rebuild the object;
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<OrderPaymentDetailData> CREATOR = new Parcelable.Creator<OrderPaymentDetailData>() {
        @Override
        public OrderPaymentDetailData createFromParcel(Parcel source) {
            return new OrderPaymentDetailData(source);
        }

        @Override
        public OrderPaymentDetailData[] newArray(int size) {
            return new OrderPaymentDetailData[size];
        }
    };
}
