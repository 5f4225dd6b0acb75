/*
 * Holds one cafe menu, with its ids, title, description, active flag and menu categories, and
 * moves it between components as a Parcel or by Java serialization. The no-argument constructor
 * sets title, description and the category list, so a new menu has none of them null, while id,
 * cafeProfileId and creationDate stay null until set. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.Menu.MenuCategoryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CafeMenuData implements Parcelable, Serializable {

    private Long id;
    private String title;
    private String description;
    private Long cafeProfileId;
    private Long creationDate;
    private boolean bActive;
    private List<MenuCategoryData> menuCategoriesById;

    public CafeMenuData() {
        this.title = "";
        this.description = "";
        this.bActive = false;
        this.menuCategoriesById = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. The Long fields go through readValue, so a null written by
     * writeValue comes back as null.
     */
    protected CafeMenuData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        cafeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        creationDate = (Long) in.readValue(Long.class.getClassLoader());
        bActive = in.readByte() != 0;
        // Categories are rebuilt one by one through MenuCategoryData.CREATOR; a list that was null
        // when written reads back as null, not as an empty list.
        menuCategoriesById = in.createTypedArrayList(MenuCategoryData.CREATOR);
    }

    public static final Creator<CafeMenuData> CREATOR = new Creator<CafeMenuData>() {
        @Override
        public CafeMenuData createFromParcel(Parcel in) {
            return new CafeMenuData(in);
        }

        @Override
        public CafeMenuData[] newArray(int size) {
            return new CafeMenuData[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this menu.
     */
    public List<MenuCategoryData> getMenuCategoriesById() {
        return menuCategoriesById;
    }

    public void setMenuCategoriesById(List<MenuCategoryData> menuCategoriesById) {
        this.menuCategoriesById = menuCategoriesById;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeValue(cafeProfileId);
        dest.writeValue(creationDate);
        // The flag travels as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeTypedList(menuCategoriesById);
    }
}
