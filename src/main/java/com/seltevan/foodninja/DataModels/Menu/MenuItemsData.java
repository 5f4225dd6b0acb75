/*
 * Represents a single menu item as a Parcelable: name, description, an upload id string, two
 * prices, ordering and date values, a status id and a nested status object, three flags, and three
 * lists of options, ingredient links and image uploads. It sits in the middle of the parcelled
 * tree. MenuCategoryData writes a list of these, and each item writes its own lists with
 * writeTypedList and reads them back through each element class's CREATOR. The parcel constructor
 * must read in exactly the order writeToParcel writes, or every later value comes from the wrong
 * bytes.
 */
package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.ImageUploadData;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsData implements Parcelable {
    private Long id;
    private String name = "";
    private Long menuCategoryId;
    private String description = "";
    /**
     * uploadId is a plain string, while uploadsById holds ImageUploadData objects; both are stored
     * and parcelled independently, and nothing here keeps them consistent.
     */
    private String uploadId = "";
    private boolean bChefRecommended = false;
    /**
     * Both prices are nullable Doubles with no default, so an item built with the no-argument
     * constructor has null prices until they are set.
     */
    private Double deliveryPrice;
    private Double takeawayPrice;
    private Long customerOrder;
    private Long creationDate;
    private Long updatedDate;
    /**
     * A primitive int that defaults to 0 and cannot be null. The nested status object below is
     * stored separately, and no code here checks that its id matches this value.
     */
    private int menuItemStatusId;
    private boolean bActive = false;
    private boolean bVisible = false;
    /**
     * The nested status and the three lists start as empty objects, so a new item can be read and
     * filled without null checks.
     */
    private MenuItemStatusData menuItemStatusesByMenuItemStatusId = new MenuItemStatusData();
    private List<MenuItemOptionData> menuItemOptionsById = new ArrayList<>();
    private List<MenuItemToMenuIngredientData> menuItemToMenuIngredientsById = new ArrayList<>();
    private List<ImageUploadData> uploadsById = new ArrayList<>();

    public MenuItemsData() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: scalars, then the three flags and
     * the status id, then the nested status, then the options, ingredient links and uploads lists.
     */
    protected MenuItemsData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        menuCategoryId = (Long) in.readValue(Long.class.getClassLoader());
        description = in.readString();
        uploadId = in.readString();
        bChefRecommended = in.readByte() != 0;
        // readValue returns a boxed Double or null, matching writeValue, so a missing price
        // survives the round trip as null.
        deliveryPrice = (Double) in.readValue(Double.class.getClassLoader());
        takeawayPrice = (Double) in.readValue(Double.class.getClassLoader());
        customerOrder = (Long) in.readValue(Long.class.getClassLoader());
        creationDate = (Long) in.readValue(Long.class.getClassLoader());
        updatedDate = (Long) in.readValue(Long.class.getClassLoader());
        // menuItemStatusId is read with readInt to match writeInt; it is the only untagged numeric
        // value in this class.
        menuItemStatusId = in.readInt();
        bActive = in.readByte() != 0;
        bVisible = in.readByte() != 0;
        menuItemStatusesByMenuItemStatusId = in.readParcelable(MenuItemStatusData.class.getClassLoader());
        // Each list is rebuilt through its element's CREATOR; createTypedArrayList returns null
        // when a null list was written, so after unparcelling these fields may be null despite
        // their empty-list defaults.
        menuItemOptionsById = in.createTypedArrayList(MenuItemOptionData.CREATOR);
        menuItemToMenuIngredientsById = in.createTypedArrayList(MenuItemToMenuIngredientData.CREATOR);
        uploadsById = in.createTypedArrayList(ImageUploadData.CREATOR);
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this item
     * directly.
     */
    public List<MenuItemToMenuIngredientData> getMenuItemToMenuIngredientsById() {
        return menuItemToMenuIngredientsById;
    }

    public void setMenuItemToMenuIngredientsById(List<MenuItemToMenuIngredientData> menuItemToMenuIngredientsById) {
        this.menuItemToMenuIngredientsById = menuItemToMenuIngredientsById;
    }
    public List<ImageUploadData> getUploadsById() {
        return uploadsById;
    }

    public void setUploadsById(List<ImageUploadData> uploadsById) {
        this.uploadsById = uploadsById;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(Long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public boolean isbChefRecommended() {
        return bChefRecommended;
    }

    public void setbChefRecommended(boolean bChefRecommended) {
        this.bChefRecommended = bChefRecommended;
    }

    public Double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(Double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public Double getTakeawayPrice() {
        return takeawayPrice;
    }

    public void setTakeawayPrice(Double takeawayPrice) {
        this.takeawayPrice = takeawayPrice;
    }

    public Long getCustomerOrder() {
        return customerOrder;
    }

    public void setCustomerOrder(Long customerOrder) {
        this.customerOrder = customerOrder;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public int getMenuItemStatusId() {
        return menuItemStatusId;
    }

    public void setMenuItemStatusId(int menuItemStatusId) {
        this.menuItemStatusId = menuItemStatusId;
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

    public MenuItemStatusData getMenuItemStatusesByMenuItemStatusId() {
        return menuItemStatusesByMenuItemStatusId;
    }

    public void setMenuItemStatusesByMenuItemStatusId(MenuItemStatusData menuItemStatusesByMenuItemStatusId) {
        this.menuItemStatusesByMenuItemStatusId = menuItemStatusesByMenuItemStatusId;
    }

    public List<MenuItemOptionData> getMenuItemOptionsById() {
        return menuItemOptionsById;
    }

    public void setMenuItemOptionsById(List<MenuItemOptionData> menuItemOptionsById) {
        this.menuItemOptionsById = menuItemOptionsById;
    }

    public static Creator<MenuItemsData> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeValue(menuCategoryId);
        dest.writeString(description);
        dest.writeString(uploadId);
        dest.writeByte((byte) (bChefRecommended ? 1 : 0));
        dest.writeValue(deliveryPrice);
        dest.writeValue(takeawayPrice);
        dest.writeValue(customerOrder);
        dest.writeValue(creationDate);
        dest.writeValue(updatedDate);
        // The status id is written with writeInt between updatedDate and the flags, the same
        // position the constructor reads it from.
        dest.writeInt(menuItemStatusId);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeByte((byte) (bVisible ? 1 : 0));
        // The nested status is written before the lists, and the caller's flags are passed through
        // to its writeToParcel.
        dest.writeParcelable(menuItemStatusesByMenuItemStatusId, flags);
        // writeTypedList writes a count followed by each element's writeToParcel output, with no
        // class names, so the three lists must be read back in this order with the matching
        // CREATORs.
        dest.writeTypedList(menuItemOptionsById);
        dest.writeTypedList(menuItemToMenuIngredientsById);
        dest.writeTypedList(uploadsById);

    }

    public static final Creator<MenuItemsData> CREATOR = new Creator<MenuItemsData>() {
        @Override
        public MenuItemsData createFromParcel(Parcel in) {
            return new MenuItemsData(in);
        }

        @Override
        public MenuItemsData[] newArray(int size) {
            return new MenuItemsData[size];
        }
    };
}
