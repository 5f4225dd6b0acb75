/*
 * Gathers what a checkout carries in one mutable bean: customer contact and delivery address,
 * pickup details, promotion and loyalty-point amounts, the ordered items, estimated times, the
 * price breakdown and the payment type. Callers fill it through setters. It holds no logic,
 * computes no totals and checks no value, so any agreement between subtotal, fees, discounts and
 * total is up to whoever sets them. To move between Android components it is written by
 * writeToParcel and rebuilt by the Parcel constructor through CREATOR, both walking the fields in
 * one fixed sequence.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.Order.ServerOrderDetailData;

import java.util.ArrayList;

public class CartOrderData implements Parcelable
{

    // User Profile
    private Long userProfileId;
    /**
     * Strings start empty rather than null, so a new object's getters return usable text. A setter
     * can still store null, and writeString/readString carry that null through a Parcel instead of
     * turning it back into an empty string.
     */
    private String firstName = "";
    private String lastName = "";
    private String contactNumber = "";
    private String contactEmail = "";
    /**
     * Boxed ids like this one have no default and stay null until a setter runs. writeValue writes
     * a null marker for them, so the Parcel constructor reads null back and later fields keep
     * their positions.
     */
    private Long userAddressId;
    private String totalAddress = "";
    private String unitNumber = "";
    private String addressOne = "";
    private String addressTwo = "";
    private String postcode = "";
    private Long cityId;
    private Long stateId;
    /**
     * Coordinates default to 0.0 rather than null, so an object that never got a location reports
     * 0.0, 0.0, which by value alone looks like a real point. The same holds for the pickup
     * coordinates below.
     */
    private Double gpsLatitude = 0.0;
    private Double gpsLongitude = 0.0;
    private String deliveryInstructions = "";

    // For Pickup
    private Long driverId;
    /**
     * Pickup details are kept alongside the delivery address, and nothing here ties either set to
     * orderTypeId, so both are stored and parcelled whatever the order type.
     */
    private String pickupAddress = "";
    private Double pickupGpsLatitude = 0.0;
    private Double pickupGpsLongitude = 0.0;

    // Cafe Promotion
    private String promotionCode = "";
    private Long cafePromotionId;
    private Long cafePromotionDiscountTypeId;
    /**
     * Unlike the other promotion Doubles this one has no default, so it is null on a new object. A
     * caller that unboxes the getter's result to a primitive double before it is set gets a
     * NullPointerException.
     */
    private Double cafePromotionDiscountValue;
    private Double cafePromotionDiscountAmount = 0.0;
    private String promotionCodeErr = "";
    // Cafe User Loyalty Points
    private Long userLoyaltyPointId;
    /**
     * The three loyalty amounts are stored independently and no setter compares them. For example,
     * a to-use amount of 50.0 against a userLoyaltyPointsAmount of 20.0 is kept exactly as given.
     */
    private Double userLoyaltyPointsAmount = 0.0;
    private Double userLoyaltyPointsAmountToUse = 0.0;
    private Double userLoyaltyPointsAmountEarned = 0.0;

    // Order
    private int orderTypeId = 1;
    /**
     * Null until set and parcelled with writeValue, so an unset time stays null after a round-trip
     * and is not confused with 0.
     */
    private Long skdDeliveryTime;
    /**
     * Starts as an empty list so items can be added through getItemsToOrder on a new object. After
     * a Parcel round-trip it is a new ArrayList whose elements were rebuilt one by one, not the
     * instance the sender held.
     */
    private ArrayList<ServerOrderDetailData> itemsToOrder = new ArrayList<>(); // Order Items (dish)
    private String customerNotes = "";

    // Returned Details
    private Long estDeliveryTime;
    private Long estCollectionTime;

    // Pricing
    private Double processingFee = 0.0;
    /**
     * Each amount is a boxed Double defaulting to 0.0, and setting one never updates another. For
     * example, raising deliveryFee from 0.0 to 5.0 leaves totalAmount where it was until a caller
     * sets it too.
     */
    private Double deliveryFee = 0.0;
    private Double gstAmount = 0.0;
    private Double discountAmount = 0.0;
    private Double surchargeAmount = 0.0;
    /**
     * minOrderValue is written to and read from the parcel after surchargeAmount, so a quote
     * passed on in an Intent keeps it.
     */
    private Double minOrderValue = 0.0;
    private Double subtotalAmount = 0.0;
    private Double totalAmount = 0.0;

    // Payment
    private int paymentTypeId = 0;

    /**
     * Returns the stored amount only; nothing in this class compares subtotalAmount or totalAmount
     * with it.
     */
    public Double getMinOrderValue()
    {
        return minOrderValue;
    }

    public void setMinOrderValue(Double minOrderValue)
    {
        this.minOrderValue = minOrderValue;
    }



    public String getDeliveryInstructions()
    {
        return deliveryInstructions;
    }

    public void setDeliveryInstructions(String deliveryInstructions)
    {
        this.deliveryInstructions = deliveryInstructions;
    }



    public Long getDriverId()
    {
        return driverId;
    }

    public void setDriverId(Long driverId)
    {
        this.driverId = driverId;
    }

    public String getPickupAddress()
    {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress)
    {
        this.pickupAddress = pickupAddress;
    }


    public Double getPickupGpsLatitude()
    {
        return pickupGpsLatitude;
    }

    public void setPickupGpsLatitude(Double pickupGpsLatitude)
    {
        this.pickupGpsLatitude = pickupGpsLatitude;
    }

    public Double getPickupGpsLongitude()
    {
        return pickupGpsLongitude;
    }

    public void setPickupGpsLongitude(Double pickupGpsLongitude)
    {
        this.pickupGpsLongitude = pickupGpsLongitude;
    }



    public Long getEstCollectionTime()
    {
        return estCollectionTime;
    }

    public void setEstCollectionTime(Long estCollectionTime)
    {
        this.estCollectionTime = estCollectionTime;
    }



    public Long getCafePromotionDiscountTypeId()
    {
        return cafePromotionDiscountTypeId;
    }

    public void setCafePromotionDiscountTypeId(Long cafePromotionDiscountTypeId)
    {
        this.cafePromotionDiscountTypeId = cafePromotionDiscountTypeId;
    }

    public Double getCafePromotionDiscountValue()
    {
        return cafePromotionDiscountValue;
    }

    public void setCafePromotionDiscountValue(Double cafePromotionDiscountValue)
    {
        this.cafePromotionDiscountValue = cafePromotionDiscountValue;
    }

    public Double getCafePromotionDiscountAmount()
    {
        return cafePromotionDiscountAmount;
    }

    public void setCafePromotionDiscountAmount(Double cafePromotionDiscountAmount)
    {
        this.cafePromotionDiscountAmount = cafePromotionDiscountAmount;
    }


    public Double getSurchargeAmount()
    {
        return surchargeAmount;
    }

    public void setSurchargeAmount(Double surchargeAmount)
    {
        this.surchargeAmount = surchargeAmount;
    }

    public String getPromotionCodeErr()
    {
        return promotionCodeErr;
    }

    public void setPromotionCodeErr(String promotionCodeErr)
    {
        this.promotionCodeErr = promotionCodeErr;
    }

    public Long getUserProfileId()
    {
        return userProfileId;
    }

    public void setUserProfileId(Long userProfileId)
    {
        this.userProfileId = userProfileId;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getContactNumber()
    {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber)
    {
        this.contactNumber = contactNumber;
    }

    public String getContactEmail()
    {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail)
    {
        this.contactEmail = contactEmail;
    }

    public Long getUserAddressId()
    {
        return userAddressId;
    }

    public void setUserAddressId(Long userAddressId)
    {
        this.userAddressId = userAddressId;
    }

    public String getTotalAddress()
    {
        return totalAddress;
    }

    public void setTotalAddress(String totalAddress)
    {
        this.totalAddress = totalAddress;
    }

    public String getUnitNumber()
    {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber)
    {
        this.unitNumber = unitNumber;
    }

    public String getAddressOne()
    {
        return addressOne;
    }

    public void setAddressOne(String addressOne)
    {
        this.addressOne = addressOne;
    }

    public String getAddressTwo()
    {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo)
    {
        this.addressTwo = addressTwo;
    }

    public String getPostcode()
    {
        return postcode;
    }

    public void setPostcode(String postcode)
    {
        this.postcode = postcode;
    }

    public Long getCityId()
    {
        return cityId;
    }

    public void setCityId(Long cityId)
    {
        this.cityId = cityId;
    }

    public Long getStateId()
    {
        return stateId;
    }

    public void setStateId(Long stateId)
    {
        this.stateId = stateId;
    }

    public Double getGpsLatitude()
    {
        return gpsLatitude;
    }

    public void setGpsLatitude(Double gpsLatitude)
    {
        this.gpsLatitude = gpsLatitude;
    }

    public Double getGpsLongitude()
    {
        return gpsLongitude;
    }

    public void setGpsLongitude(Double gpsLongitude)
    {
        this.gpsLongitude = gpsLongitude;
    }

    public String getPromotionCode()
    {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode)
    {
        this.promotionCode = promotionCode;
    }

    public Long getCafePromotionId()
    {
        return cafePromotionId;
    }

    public void setCafePromotionId(Long cafePromotionId)
    {
        this.cafePromotionId = cafePromotionId;
    }

    public Long getUserLoyaltyPointId()
    {
        return userLoyaltyPointId;
    }

    public void setUserLoyaltyPointId(Long userLoyaltyPointId)
    {
        this.userLoyaltyPointId = userLoyaltyPointId;
    }

    public Double getUserLoyaltyPointsAmount()
    {
        return userLoyaltyPointsAmount;
    }

    public void setUserLoyaltyPointsAmount(Double userLoyaltyPointsAmount)
    {
        this.userLoyaltyPointsAmount = userLoyaltyPointsAmount;
    }

    public Double getUserLoyaltyPointsAmountToUse()
    {
        return userLoyaltyPointsAmountToUse;
    }

    public void setUserLoyaltyPointsAmountToUse(Double userLoyaltyPointsAmountToUse)
    {
        this.userLoyaltyPointsAmountToUse = userLoyaltyPointsAmountToUse;
    }

    public Double getUserLoyaltyPointsAmountEarned()
    {
        return userLoyaltyPointsAmountEarned;
    }

    public void setUserLoyaltyPointsAmountEarned(Double userLoyaltyPointsAmountEarned)
    {
        this.userLoyaltyPointsAmountEarned = userLoyaltyPointsAmountEarned;
    }

    public int getOrderTypeId()
    {
        return orderTypeId;
    }

    /**
     * A primitive int, so unlike the boxed ids it can never be null. A new object starts at 1, and
     * the value moves through the Parcel with writeInt/readInt rather than writeValue.
     */
    public void setOrderTypeId(int orderTypeId)
    {
        this.orderTypeId = orderTypeId;
    }

    public Long getSkdDeliveryTime()
    {
        return skdDeliveryTime;
    }

    public void setSkdDeliveryTime(Long skdDeliveryTime)
    {
        this.skdDeliveryTime = skdDeliveryTime;
    }

    /**
     * Returns the live list, not a copy, so items a caller adds or removes through it are exactly
     * what writeToParcel later writes.
     */
    public ArrayList<ServerOrderDetailData> getItemsToOrder()
    {
        return itemsToOrder;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here. A null
     * list is accepted: writeTypedList then writes only a null marker, and createTypedArrayList
     * reads itemsToOrder back as null.
     */
    public void setItemsToOrder(ArrayList<ServerOrderDetailData> itemsToOrder)
    {
        this.itemsToOrder = itemsToOrder;
    }

    public String getCustomerNotes()
    {
        return customerNotes;
    }

    public void setCustomerNotes(String customerNotes)
    {
        this.customerNotes = customerNotes;
    }


    public Long getEstDeliveryTime()
    {
        return estDeliveryTime;
    }

    public void setEstDeliveryTime(Long estDeliveryTime)
    {
        this.estDeliveryTime = estDeliveryTime;
    }

    public Double getProcessingFee()
    {
        return processingFee;
    }

    public void setProcessingFee(Double processingFee)
    {
        this.processingFee = processingFee;
    }

    public Double getDeliveryFee()
    {
        return deliveryFee;
    }

    public void setDeliveryFee(Double deliveryFee)
    {
        this.deliveryFee = deliveryFee;
    }

    public Double getGstAmount()
    {
        return gstAmount;
    }

    public void setGstAmount(Double gstAmount)
    {
        this.gstAmount = gstAmount;
    }

    public Double getDiscountAmount()
    {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount)
    {
        this.discountAmount = discountAmount;
    }

    public Double getSubtotalAmount()
    {
        return subtotalAmount;
    }

    public void setSubtotalAmount(Double subtotalAmount)
    {
        this.subtotalAmount = subtotalAmount;
    }

    public Double getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public int getPaymentTypeId()
    {
        return paymentTypeId;
    }

    /**
     * Primitive like orderTypeId, starting at 0 and parcelled last with writeInt.
     */
    public void setPaymentTypeId(int paymentTypeId)
    {
        this.paymentTypeId = paymentTypeId;
    }


    /**
     * Leaves each field at its declared default: empty strings, 0.0 for most Doubles, null for the
     * boxed ids and times and for cafePromotionDiscountValue, 1 for orderTypeId, 0 for
     * paymentTypeId, and an empty item list.
     */
    public CartOrderData()
    {

    }

    /**
     * Restores state purely by position: each read takes the next value writeToParcel wrote.
     * Adding, dropping or reordering a field on only one side shifts every later read, and a cast
     * such as (Long) can then throw ClassCastException. Values read here replace the declared
     * defaults, so a string that was null when written comes back null.
     */
    protected CartOrderData(Parcel in) {
        userProfileId = (Long) in.readValue(Long.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        contactNumber = in.readString();
        contactEmail = in.readString();
        userAddressId = (Long) in.readValue(Long.class.getClassLoader());
        totalAddress = in.readString();
        unitNumber = in.readString();
        addressOne = in.readString();
        addressTwo = in.readString();
        postcode = in.readString();
        cityId = (Long) in.readValue(Long.class.getClassLoader());
        stateId = (Long) in.readValue(Long.class.getClassLoader());
        gpsLatitude = (Double) in.readValue(Double.class.getClassLoader());
        gpsLongitude = (Double) in.readValue(Double.class.getClassLoader());
        deliveryInstructions = in.readString();
        driverId = (Long) in.readValue(Long.class.getClassLoader());
        pickupAddress = in.readString();
        pickupGpsLatitude = (Double) in.readValue(Double.class.getClassLoader());
        pickupGpsLongitude = (Double) in.readValue(Double.class.getClassLoader());
        promotionCode = in.readString();
        cafePromotionId = (Long) in.readValue(Long.class.getClassLoader());
        cafePromotionDiscountTypeId = (Long) in.readValue(Long.class.getClassLoader());
        cafePromotionDiscountValue = (Double) in.readValue(Double.class.getClassLoader());
        cafePromotionDiscountAmount = (Double) in.readValue(Double.class.getClassLoader());
        promotionCodeErr = in.readString();
        userLoyaltyPointId = (Long) in.readValue(Long.class.getClassLoader());
        userLoyaltyPointsAmount = (Double) in.readValue(Double.class.getClassLoader());
        userLoyaltyPointsAmountToUse = (Double) in.readValue(Double.class.getClassLoader());
        userLoyaltyPointsAmountEarned = (Double) in.readValue(Double.class.getClassLoader());
        // Read with readInt because writeToParcel uses writeInt here. readValue would treat the
        // raw int as a type tag and go wrong for this and every later field.
        orderTypeId = in.readInt();
        skdDeliveryTime = (Long) in.readValue(Long.class.getClassLoader());
        // Rebuilds each item through ServerOrderDetailData.CREATOR. The matching writeTypedList call is
        // at the same position in writeToParcel.
        itemsToOrder = in.createTypedArrayList(ServerOrderDetailData.CREATOR);
        customerNotes = in.readString();
        estDeliveryTime = (Long) in.readValue(Long.class.getClassLoader());
        estCollectionTime = (Long) in.readValue(Long.class.getClassLoader());
        processingFee = (Double) in.readValue(Double.class.getClassLoader());
        deliveryFee = (Double) in.readValue(Double.class.getClassLoader());
        gstAmount = (Double) in.readValue(Double.class.getClassLoader());
        discountAmount = (Double) in.readValue(Double.class.getClassLoader());
        surchargeAmount = (Double) in.readValue(Double.class.getClassLoader());
        minOrderValue = (Double) in.readValue(Double.class.getClassLoader());
        subtotalAmount = (Double) in.readValue(Double.class.getClassLoader());
        totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        // Last read, matching the final writeInt, so with both sides in step nothing this object
        // wrote is left unread.
        paymentTypeId = in.readInt();
    }

    /**
     * Android looks up this public static field by name to unparcel a CartOrderData, for example
     * from Intent extras. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<CartOrderData> CREATOR = new Creator<CartOrderData>() {
        @Override
        public CartOrderData createFromParcel(Parcel in) {
            return new CartOrderData(in);
        }

        @Override
        public CartOrderData[] newArray(int size) {
            return new CartOrderData[size];
        }
    };

    /**
     * Returns 0 since no field holds a file descriptor, the only content flag describeContents
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, minOrderValue
     * included. Nullable boxed fields go through writeValue so a null is kept, and strings through
     * writeString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userProfileId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(contactNumber);
        dest.writeString(contactEmail);
        dest.writeValue(userAddressId);
        dest.writeString(totalAddress);
        dest.writeString(unitNumber);
        dest.writeString(addressOne);
        dest.writeString(addressTwo);
        dest.writeString(postcode);
        dest.writeValue(cityId);
        dest.writeValue(stateId);
        dest.writeValue(gpsLatitude);
        dest.writeValue(gpsLongitude);
        dest.writeString(deliveryInstructions);
        dest.writeValue(driverId);
        dest.writeString(pickupAddress);
        dest.writeValue(pickupGpsLatitude);
        dest.writeValue(pickupGpsLongitude);
        dest.writeString(promotionCode);
        dest.writeValue(cafePromotionId);
        dest.writeValue(cafePromotionDiscountTypeId);
        dest.writeValue(cafePromotionDiscountValue);
        dest.writeValue(cafePromotionDiscountAmount);
        dest.writeString(promotionCodeErr);
        dest.writeValue(userLoyaltyPointId);
        dest.writeValue(userLoyaltyPointsAmount);
        dest.writeValue(userLoyaltyPointsAmountToUse);
        dest.writeValue(userLoyaltyPointsAmountEarned);
        // orderTypeId and paymentTypeId are primitive ints and use writeInt. If either became a
        // boxed Integer, this call and the matching readInt in the Parcel constructor would have
        // to change together.
        dest.writeInt(orderTypeId);
        dest.writeValue(skdDeliveryTime);
        // writeTypedList writes each element's own fields, not its class name. Reading therefore
        // needs ServerOrderDetailData.CREATOR and cannot be done with readValue.
        dest.writeTypedList(itemsToOrder);
        dest.writeString(customerNotes);
        dest.writeValue(estDeliveryTime);
        dest.writeValue(estCollectionTime);
        dest.writeValue(processingFee);
        dest.writeValue(deliveryFee);
        dest.writeValue(gstAmount);
        dest.writeValue(discountAmount);
        // surchargeAmount and minOrderValue sit side by side in both methods. Inserting a new
        // amount here means inserting its read at the same spot in the constructor, or
        // subtotalAmount and totalAmount would read the wrong values.
        dest.writeValue(surchargeAmount);
        dest.writeValue(minOrderValue);
        dest.writeValue(subtotalAmount);
        dest.writeValue(totalAmount);
        // Last write; the constructor's final readInt consumes it.
        dest.writeInt(paymentTypeId);
    }
}
