/*
 * Links a menu item to one ingredient: a Long id, an active flag and a nested
 * MenuItemIngredientData. All three are parcelled in the order id, flag, ingredient. MenuItemsData
 * keeps a list of these and writes it with writeTypedList, so each link's writeToParcel runs
 * inside the item's parcel, and the ingredient's runs inside that.
 */
package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItemToMenuIngredientData implements Parcelable {
    private Long id;
    private boolean bActive = false;
    /**
     * Starts as an empty MenuItemIngredientData so the nested ingredient can be read before a
     * setter runs; after unparcelling it is whatever was written, null included.
     */
    private MenuItemIngredientData menuItemIngredientsByMenuItemIngredientId = new MenuItemIngredientData();

    public MenuItemToMenuIngredientData() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id with readValue, the flag as one byte, then
     * the ingredient.
     */
    protected MenuItemToMenuIngredientData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        bActive = in.readByte() != 0;
        // readParcelable looks up the ingredient's class with this class loader and rebuilds it
        // through that class's CREATOR.
        menuItemIngredientsByMenuItemIngredientId = in.readParcelable(MenuItemIngredientData.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public MenuItemIngredientData getMenuItemIngredientsByMenuItemIngredientId() {
        return menuItemIngredientsByMenuItemIngredientId;
    }

    public void setMenuItemIngredientsByMenuItemIngredientId(MenuItemIngredientData menuItemIngredientsByMenuItemIngredientId) {
        this.menuItemIngredientsByMenuItemIngredientId = menuItemIngredientsByMenuItemIngredientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeByte((byte) (bActive ? 1 : 0));
        // The caller's flags are passed on unchanged to the nested ingredient's writeToParcel.
        dest.writeParcelable(menuItemIngredientsByMenuItemIngredientId, flags);
    }

    public static final Creator<MenuItemToMenuIngredientData> CREATOR = new Creator<MenuItemToMenuIngredientData>() {
        @Override
        public MenuItemToMenuIngredientData createFromParcel(Parcel in) {
            return new MenuItemToMenuIngredientData(in);
        }

        @Override
        public MenuItemToMenuIngredientData[] newArray(int size) {
            return new MenuItemToMenuIngredientData[size];
        }
    };
}
