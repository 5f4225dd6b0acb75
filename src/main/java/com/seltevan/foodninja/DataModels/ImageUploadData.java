/*
 * Describes one uploaded image: id, file prefix, name and extension, upload date, an active flag
 * and optional links to a cafe profile and a menu item. It is Parcelable, and the Parcel
 * constructor reads fields in the same order writeToParcel writes them, so the two must change
 * together.
 */
package com.seltevan.foodninja.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageUploadData implements Parcelable{

    private Long id; // unique identifier

    /**
     * The three name parts start as empty strings rather than null, but the setters accept null
     * and writeString/readString pass a null through unchanged.
     */
    private String filePrefix = "";

    private String name = "";

    private String extension = "";

    /**
     * Nullable Long sent with writeValue, so an unset date stays null after the round trip.
     */
    private Long uploadDate; // date image uploaded

    private boolean bActive = false;

    /**
     * Both link ids are independent nullable Longs; nothing here requires either one to be set.
     */
    private Long cafeProfileId;

    private Long menuItemId;

    public ImageUploadData() {
    }

    /**
     * Reads id, the three strings, date, flag, then both link ids, matching the write order
     * exactly.
     */
    protected ImageUploadData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        filePrefix = in.readString();
        name = in.readString();
        extension = in.readString();
        uploadDate = (Long) in.readValue(Long.class.getClassLoader());
        // A non-zero byte means true; writeToParcel writes 1 for true and 0 for false.
        bActive = in.readByte() != 0;
        cafeProfileId = (Long) in.readValue(Long.class.getClassLoader());
        menuItemId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ImageUploadData> CREATOR = new Creator<ImageUploadData>() {
        @Override
        public ImageUploadData createFromParcel(Parcel in) {
            return new ImageUploadData(in);
        }

        @Override
        public ImageUploadData[] newArray(int size) {
            return new ImageUploadData[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public boolean isbActive() {
        return bActive;
    }

    public void setbActive(boolean bActive) {
        this.bActive = bActive;
    }

    public Long getCafeProfileId() {
        return cafeProfileId;
    }

    public void setCafeProfileId(Long cafeProfileId) {
        this.cafeProfileId = cafeProfileId;
    }

    public Long getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(Long menuItemId) {
        this.menuItemId = menuItemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long fields use writeValue so null is preserved, while the strings use writeString.
        dest.writeValue(id);
        dest.writeString(filePrefix);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeValue(uploadDate);
        dest.writeByte((byte) (bActive ? 1 : 0));
        dest.writeValue(cafeProfileId);
        dest.writeValue(menuItemId);
    }
}
