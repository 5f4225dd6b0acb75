/*
 * Represents one selectable option of a menu item as a Parcelable: name, price, a path string, ids
 * for its group, item and option type, minimum and maximum counts, a customProps string, ordering,
 * several flags, and a nested MenuItemOptionTypeData. Both a bGroup flag and a groupId are kept,
 * so a record can be marked as a group and can also point at one; this class only stores those
 * values and applies no rule linking them. The selection, default and validity flags are parcelled
 * along with the server-side fields, so they survive being passed between components. The parcel
 * constructor and writeToParcel share one field order that both must keep.
 */
package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItemOptionData implements Parcelable {
    private Long id;
    private String name = "";
    private boolean bGroup = false;
    /**
     * Defaults to 0.0 rather than null, so an option built with the no-argument constructor
     * already has a price; because it travels through writeValue, a price later set to null still
     * comes back as null.
     */
    private Double price = 0.0;
    private String path = "";
    private Long groupId;
    private Long menuItemId;
    private Long optionTypeId;
    /**
     * The minimum and maximum counts are primitive ints that default to 0 and are written with
     * writeInt, so unlike the Long ids they can never be null.
     */
    private int minRequiredItems;
    private int maxRequiredItems;
    /**
     * Starts as the two-character string {} and is only stored and parcelled here, never parsed.
     */
    private String customProps = "{}";
    private Long customOrder;
    private boolean bActive = false;
    private boolean bVisible = false;
    /**
     * bSelected, bDefault and bValid all start false and are set only through their setters;
     * nothing in this class derives one from another or checks them against the minimum and
     * maximum counts.
     */
    private boolean bSelected = false;
    private boolean bDefault = false;

    private boolean bValid = false;

    /**
     * Starts as an empty MenuItemOptionTypeData so the nested type can be read without a null
     * check until a setter or unparcelling replaces it.
     */
    private MenuItemOptionTypeData menuItemOptionTypesByOptionTypeId = new MenuItemOptionTypeData();

    public MenuItemOptionData() {

    }

    /**
     * Reads in the exact order writeToParcel writes, from id through bValid and then the nested
     * type last. Any mismatch makes every later read take the wrong bytes.
     */
    protected MenuItemOptionData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        bGroup = in.readByte() != 0;
        // readValue returns a boxed Double, or null when null was written, so the cast is safe for
        // both cases.
        price = (Double) in.readValue(Double.class.getClassLoader());
        path = in.readString();
        groupId = (Long) in.readValue(Long.class.getClassLoader());
        menuItemId = (Long) in.readValue(Long.class.getClassLoader());
        optionTypeId = (Long) in.readValue(Long.class.getClassLoader());
        // The two counts are read with readInt, matching the writeInt calls; reading them with
        // readValue would misread the bytes, since writeInt writes no type tag.
        minRequiredItems = in.readInt();
        maxRequiredItems = in.readInt();
        customProps = in.readString();
        customOrder = (Long) in.readValue(Long.class.getClassLoader());
        bActive = in.readByte() != 0;
        bVisible = in.readByte() != 0;
        bSelected = in.readByte() != 0;
        bDefault = in.readByte() != 0;
        bValid = in.readByte() != 0;
        // readParcelable uses the class loader of MenuItemOptionTypeData to find the class named
        // in the parcel, then rebuilds the object through that class's CREATOR.
        menuItemOptionTypesByOptionTypeId = in.readParcelable(MenuItemOptionTypeData.class.getClassLoader());
    }

    public boolean isbValid() {
        return bValid;
    }

    public void setbValid(boolean bValid) {
        this.bValid = bValid;
    }

    public boolean isbDefault() {
        return bDefault;
    }

    public void setbDefault(boolean bDefault) {
        this.bDefault = bDefault;
    }

    public boolean isbSelected() {
        return bSelected;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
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

    public boolean isbGroup() {
        return bGroup;
    }

    public void setbGroup(boolean bGroup) {
        this.bGroup = bGroup;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    public Long getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(Long optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public int getMinRequiredItems() {
        return minRequiredItems;
    }

    public void setMinRequiredItems(int minRequiredItems) {
        this.minRequiredItems = minRequiredItems;
    }

    public int getMaxRequiredItems() {
        return maxRequiredItems;
    }

    public void setMaxRequiredItems(int maxRequiredItems) {
        this.maxRequiredItems = maxRequiredItems;
    }

    public static Creator<MenuItemOptionData> getCREATOR() {
        return CREATOR;
    }

    public String getCustomProps() {
        return customProps;
    }

    public void setCustomProps(String customProps) {
        this.customProps = customProps;
    }

    public Long getCustomOrder() {
        return customOrder;
    }

    public void setCustomOrder(Long customOrder) {
        this.customOrder = customOrder;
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

    public MenuItemOptionTypeData getMenuItemOptionTypesByOptionTypeId() {
        return menuItemOptionTypesByOptionTypeId;
    }

    public void setMenuItemOptionTypesByOptionTypeId(MenuItemOptionTypeData menuItemOptionTypesByOptionTypeId) {
        this.menuItemOptionTypesByOptionTypeId = menuItemOptionTypesByOptionTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        // bGroup is written right after name and before price, the same position the constructor
        // reads it from.
        dest.writeByte((byte) (bGroup ? 1 : 0));
        dest.writeValue(price);
        dest.writeString(path);
        dest.writeValue(groupId);
        dest.writeValue(menuItemId);
        dest.writeValue(optionTypeId);
        dest.writeInt(minRequiredItems);
        dest.writeInt(maxRequiredItems);
        dest.writeString(customProps);
        dest.writeValue(customOrder);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeByte((byte) (bVisible ? 1 : 0));
        dest.writeByte((byte) (bSelected ? 1 : 0));
        dest.writeByte((byte) (bDefault ? 1 : 0));
        dest.writeByte((byte) (bValid ? 1 : 0));
        // The nested option type is written last with the caller's flags passed through unchanged.
        dest.writeParcelable(menuItemOptionTypesByOptionTypeId, flags);
    }
    public static final Creator<MenuItemOptionData> CREATOR = new Creator<MenuItemOptionData>() {
        @Override
        public MenuItemOptionData createFromParcel(Parcel in) {
            return new MenuItemOptionData(in);
        }

        @Override
        public MenuItemOptionData[] newArray(int size) {
            return new MenuItemOptionData[size];
        }
    };
}
