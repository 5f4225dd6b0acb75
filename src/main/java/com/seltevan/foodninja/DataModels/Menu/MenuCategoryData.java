/*
 * Represents a menu category as a Parcelable: a title, two flags, several nullable Long ids and
 * ordering values, and the list of MenuItemsData it contains. writeToParcel writes the fields in
 * one fixed order, and the parcel constructor reads them back in that same order. The item list is
 * written with writeTypedList and rebuilt through MenuItemsData.CREATOR, so a whole category
 * passes between Android components in one parcel, along with each item's options, ingredient
 * links and uploads. A field that is added must be written and read at the same position in both
 * methods.
 */
package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MenuCategoryData implements Parcelable {
    private String title = "";
    private boolean bActive = false;
    private boolean bVisible = false;
    private Long id;
    private Long cafeProfileId;
    private Long creationDate;
    private Long menuId;
    private Long customOrder;
    /**
     * Starts as an empty ArrayList so callers can iterate or add without a null check; after
     * unparcelling it is the list built by createTypedArrayList, which is null if a null list was
     * written.
     */
    private List<MenuItemsData> menuItemsById = new ArrayList<>();

    public MenuCategoryData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, cafeProfileId, creationDate,
     * bActive, menuId, customOrder, bVisible, then the items; swapping any two reads shifts every
     * read after them onto the wrong bytes.
     */
    protected MenuCategoryData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        cafeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        creationDate = (Long) in.readValue(Long.class.getClassLoader());
        // Booleans travel as a single byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        bActive = in.readByte() != 0;
        menuId = (Long) in.readValue(Long.class.getClassLoader());
        customOrder = (Long) in.readValue(Long.class.getClassLoader());
        bVisible = in.readByte() != 0;
        // MenuItemsData.CREATOR is needed because writeTypedList stores no class names, only a
        // count followed by each element's own writeToParcel output.
        menuItemsById = in.createTypedArrayList(MenuItemsData.CREATOR);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCafeProfileId() {
        return cafeProfileId;
    }

    public void setCafeProfileId(Long cafeProfileId) {
        this.cafeProfileId = cafeProfileId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public Long getCustomOrder() {
        return customOrder;
    }

    public void setCustomOrder(Long customOrder) {
        this.customOrder = customOrder;
    }

    public static Creator<MenuCategoryData> getCREATOR() {
        return CREATOR;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public List<MenuItemsData> getMenuItemsById() {
        return menuItemsById;
    }

    public void setMenuItemsById(List<MenuItemsData> menuItemsById) {
        this.menuItemsById = menuItemsById;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // The title is written with writeString rather than writeValue, so it carries no type tag;
        // it must be read back with readString at the same position.
        dest.writeString(title);
        dest.writeValue(cafeProfileId);
        dest.writeValue(creationDate);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeValue(menuId);
        dest.writeValue(customOrder);
        dest.writeByte((byte) (bVisible ? 1 : 0));
        // For each item, the nested options, ingredient links and uploads are written inside this
        // call, so they all end up in this category's parcel.
        dest.writeTypedList(menuItemsById);
    }

    public static final Creator<MenuCategoryData> CREATOR = new Creator<MenuCategoryData>() {
        @Override
        public MenuCategoryData createFromParcel(Parcel in) {
            return new MenuCategoryData(in);
        }

        @Override
        public MenuCategoryData[] newArray(int size) {
            return new MenuCategoryData[size];
        }
    };
}
