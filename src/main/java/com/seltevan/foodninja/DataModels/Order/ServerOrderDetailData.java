/*
 * Stores an order line whose menu options are string maps and carries it through an Android
 * Parcel. The getters and setters hand fields in and out by reference without checks.
 * writeToParcel and the protected Parcel constructor must stay in step field by field, and CREATOR
 * links the platform to that constructor. The options list goes through writeList and readList, so
 * each map is written with a type tag and rebuilt as a HashMap.
 */
package com.seltevan.foodninja.DataModels.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.CafeProfile.CafeBankingData;
import com.seltevan.foodninja.DataModels.CafeProfile.CafeProfileData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An order line as the server sends it, in a quote or a placed order. Same layout and field order
 * as OrderDetailData (a cart line made on the phone), except that each menu option is a map of string
 * keys to string values. The two classes' parcels cannot be read as each other, because the
 * options list is written in a different format.
 */
public class ServerOrderDetailData implements Parcelable {

    /**
     * The ids are boxed Long and stay null until set. A null id is carried through the Parcel as
     * null by writeValue and readValue.
     */
    private Long id;
    private Long orderId;
    private Long  cafeProfileId;
    private Long  menuId;
    private Long  menuCategoryId;
    private Long  menuItemId;
    private String  menuItemName = "";
    /**
     * Each map holds one option's string keys and values. This class never reads the keys, so
     * their meaning comes from whoever fills the list.
     */
    private ArrayList<HashMap<String,String>>  menuItemOptionsList = new ArrayList<>();
    private String  menuItemOptionsNames= "";
    private String  customerInstructions= "";
    /**
     * quantity starts at 1 and both prices at 0.0. overallItemPrice is stored as set, not computed
     * from price and quantity.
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

    public static Creator<ServerOrderDetailData> getCREATOR() {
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
     * Returns the live list, not a copy. The maps inside are shared as well, so editing an option
     * through the result changes this object.
     */
    public ArrayList<HashMap<String, String>> getMenuItemOptionsList() {
        return menuItemOptionsList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it are seen here
     * and written by writeToParcel.
     */
    public void setMenuItemOptionsList(ArrayList<HashMap<String, String>> menuItemOptionsList) {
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
     * Reads fields in the same order writeToParcel writes them, including updateDate between price
     * and overallItemPrice. Parcel values carry no names, so any change in order on one side
     * misaligns every later read.
     */
    protected ServerOrderDetailData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        orderId = (Long) in.readValue(Long.class.getClassLoader());
        cafeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        menuId = (Long) in.readValue(Long.class.getClassLoader());
        menuCategoryId = (Long) in.readValue(Long.class.getClassLoader());
        menuItemId = (Long) in.readValue(Long.class.getClassLoader());
        menuItemName = in.readString();
        // readList appends into an existing list instead of returning one, so a list must exist
        // first. A null list written by writeList arrives as a negative count, for which readList
        // reads nothing, so the field becomes this empty list rather than null, unlike the string
        // list in OrderDetailData.
        menuItemOptionsList = new ArrayList<>();
        // Each element was written by writeValue as a map and is rebuilt by readValue as a
        // HashMap. The element type is not checked on the way in, so the maps hold whatever keys
        // and values the writer put there.
        in.readList(menuItemOptionsList,HashMap.class.getClassLoader());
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

    public ServerOrderDetailData() {

    }

    /**
     * writeValue tags each Long with its type, so a null id survives. The primitives quantity,
     * price and overallItemPrice are written raw.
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
        // writeList writes the size (or -1 for a null list) and then each map through writeValue,
        // which the read side must undo with readList.
        dest.writeList(menuItemOptionsList);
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
     * Android finds this static field by name to rebuild objects from a Parcel. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ServerOrderDetailData> CREATOR = new Creator<ServerOrderDetailData>() {
        @Override
        public ServerOrderDetailData createFromParcel(Parcel in) {
            return new ServerOrderDetailData(in);
        }

        @Override
        public ServerOrderDetailData[] newArray(int size) {
            return new ServerOrderDetailData[size];
        }
    };
}
