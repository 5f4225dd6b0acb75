/*
 * Holds one order line (the chosen menu item with its ids, option texts, customer instructions,
 * quantity and prices, plus the attached cafe profile and banking objects) and carries it between
 * Android components as a Parcel. The getters and setters read and replace fields without checks
 * or derived values. writeToParcel and the protected Parcel constructor are a matched pair that
 * must keep the same field order and call types. CREATOR is how the platform reaches that
 * constructor when it rebuilds the object.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.CafeProfile.CafeBankingData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;

import java.util.ArrayList;

public class OrderDetailData implements Parcelable {

    /**
     * The ids are boxed Long, so they stay null until set. The no-argument constructor leaves all
     * six of them, and updateDate, as null, and the Parcel code carries that null through
     * writeValue and readValue.
     */
    private Long id;
    private Long orderId;
    private Long  cafeProfileId;
    private Long  menuId;
    private Long  menuCategoryId;
    private Long  menuItemId;
    /**
     * The strings start empty and the options list starts empty, but the setters accept null, and
     * a Parcel round trip hands a null back as null.
     */
    private String  menuItemName = "";
    private ArrayList<String>  menuItemOptionsList = new ArrayList<>();
    private String  menuItemOptionsNames= "";
    private String  customerInstructions= "";
    /**
     * quantity starts at 1 and both prices at 0.0. Nothing in this class computes overallItemPrice
     * from price and quantity; it is stored exactly as set.
     */
    private int  quantity= 1;
    private double  price= 0.0;
    private double  overallItemPrice= 0.0;
    private Long  updateDate;
    private String notes = "";
    private String extref = "";

    /**
     * The nested objects start as fresh default instances, so their getters on a new object return
     * non-null until a setter stores null.
     */
    private CafeProfileData cafeProfileByCafeProfileId = new CafeProfileData();
    private CafeBankingData cafeBankingsById = new CafeBankingData();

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

    public CafeProfileData getCafeProfileByCafeProfileId() {
        return cafeProfileByCafeProfileId;
    }

    public void setCafeProfileByCafeProfileId(CafeProfileData cafeProfileByCafeProfileId) {
        this.cafeProfileByCafeProfileId = cafeProfileByCafeProfileId;
    }

    public CafeBankingData getCafeBankingsById() {
        return cafeBankingsById;
    }

    public void setCafeBankingsById(CafeBankingData cafeBankingsById) {
        this.cafeBankingsById = cafeBankingsById;
    }

    public static Creator<OrderDetailData> getCREATOR() {
        return CREATOR;
    }

    public String getMenuItemOptionsNames() {
        return menuItemOptionsNames;
    }

    public void setMenuItemOptionsNames(String menuItemOptionsNames) {
        this.menuItemOptionsNames = menuItemOptionsNames;
    }

    public double getOverallItemPrice() {
        return overallItemPrice;
    }

    public void setOverallItemPrice(double overallItemPrice) {
        this.overallItemPrice = overallItemPrice;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Long getCafeProfileId() {
        return cafeProfileId;
    }

    public void setCafeProfileId(Long cafeProfileId) {
        this.cafeProfileId = cafeProfileId;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public Long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing options through it changes
     * this object and what writeToParcel later writes.
     */
    public ArrayList<String> getMenuItemOptionsList() {
        return menuItemOptionsList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setMenuItemOptionsList(ArrayList<String> menuItemOptionsList) {
        this.menuItemOptionsList = menuItemOptionsList;
    }

    public String getCustomerInstructions() {
        return customerInstructions;
    }

    public void setCustomerInstructions(String customerInstructions) {
        this.customerInstructions = customerInstructions;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }



    /**
     * Reads fields in exactly the order writeToParcel wrote them. Parcel values carry no names, so
     * moving, adding or dropping a step on either side shifts every later read and yields wrong
     * values or an exception. For example, updateDate is written between price and
     * overallItemPrice rather than beside the other ids, so it must be read there too.
     */
    protected OrderDetailData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        cafeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        menuId = (Long) in.readValue(Long.class.getClassLoader());
        menuCategoryId = (Long) in.readValue(Long.class.getClassLoader());
        menuItemId = (Long) in.readValue(Long.class.getClassLoader());
        menuItemName = in.readString();
        // createStringArrayList returns null when a null list was written, so after a round trip
        // this field can be null instead of empty.
        menuItemOptionsList = in.createStringArrayList();
        menuItemOptionsNames = in.readString();
        customerInstructions = in.readString();
        quantity = in.readInt();
        price = in.readDouble();
        updateDate = (Long) in.readValue(Long.class.getClassLoader());
        overallItemPrice = in.readDouble();
        notes = in.readString();
        extref = in.readString();
        // readParcelable needs the nested class's loader to find its CREATOR, and it returns null
        // if null was written.
        cafeProfileByCafeProfileId = in.readParcelable(CafeProfileData.class.getClassLoader());
        cafeBankingsById = in.readParcelable(CafeBankingData.class.getClassLoader());
    }

    public OrderDetailData() {

    }

    /**
     * writeValue tags each Long with its type, so a null id survives the trip. The primitives
     * quantity, price and overallItemPrice are written raw and always take up their slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(orderId);
        dest.writeValue(cafeProfileId);
        dest.writeValue(menuId);
        dest.writeValue(menuCategoryId);
        dest.writeValue(menuItemId);
        dest.writeString(menuItemName);
        dest.writeStringList(menuItemOptionsList);
        dest.writeString(menuItemOptionsNames);
        dest.writeString(customerInstructions);
        dest.writeInt(quantity);
        dest.writeDouble(price);
        dest.writeValue(updateDate);
        dest.writeDouble(overallItemPrice);
        dest.writeString(notes);
        dest.writeString(extref);
        dest.writeParcelable(cafeProfileByCafeProfileId, flags);
        dest.writeParcelable(cafeBankingsById, flags);
    }

    /**
     * Zero reports that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<OrderDetailData> CREATOR = new Creator<OrderDetailData>() {
        @Override
        public OrderDetailData createFromParcel(Parcel in) {
            return new OrderDetailData(in);
        }

        @Override
        public OrderDetailData[] newArray(int size) {
            return new OrderDetailData[size];
        }
    };
}
