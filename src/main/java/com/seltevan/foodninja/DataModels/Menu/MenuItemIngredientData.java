/*
 * Holds an ingredient's id, name and selection flag, and round-trips all three through a Parcel in
 * the order id, name, selected. Because the flag is parcelled too, a selection made on screen
 * travels with the object between components.
 */
package com.seltevan.foodninja.DataModels.Menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable ingredient of a dish. The id names its image (ingredient_types/android/<id>.jpg);
 * selected is the ingredient list's UI state, not a server field.
 */
public class MenuItemIngredientData implements Parcelable {
    private Long id;
    private String name = "";
    /**
     * Starts false both for new objects and for Gson parses, since the public no-arg constructor
     * runs this initializer.
     */
    private boolean selected = false;

    public MenuItemIngredientData() {
    }

    protected MenuItemIngredientData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        // Any nonzero byte reads as true, while writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        // One byte for the flag, 1 for true and 0 for false, read last by the constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuItemIngredientData> CREATOR = new Creator<MenuItemIngredientData>() {
        @Override
        public MenuItemIngredientData createFromParcel(Parcel in) {
            return new MenuItemIngredientData(in);
        }

        @Override
        public MenuItemIngredientData[] newArray(int size) {
            return new MenuItemIngredientData[size];
        }
    };
}
