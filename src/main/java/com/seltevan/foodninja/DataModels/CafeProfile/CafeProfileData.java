/*
 * Holds one cafe's profile as a mutable bean. It carries contact strings, status flags, id and
 * timestamp Longs, thirteen child lists (addresses, hours, menus, fees, banking and more), one
 * nested operation-type object, and client-side values such as favorite state and estimated times.
 * Callers fill the fields through setters, or the object is rebuilt from a Parcel. writeToParcel
 * and the Parcel constructor are a pair: both must handle every field in the same order with
 * matching calls, or the object will not cross between Android components intact. Getters hand
 * back the stored objects themselves, not copies.
 */
package com.seltevan.foodninja.DataModels.CafeProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltevan.foodninja.DataModels.AddressData;
import com.seltevan.foodninja.DataModels.ImageUploadData;
import com.seltevan.foodninja.DataModels.PublicHolidayData;

import java.util.ArrayList;
import java.util.List;

/**
 * Field initializers run before any constructor body, including the Parcel one. A field added here
 * but left out of both Parcel methods therefore comes back with its initializer value after a
 * round trip, not the value that was set.
 */
public class CafeProfileData implements Parcelable {
    /**
     * Boxed Long so an unset id stays null. writeValue and readValue carry that null through a
     * Parcel, which writeLong and readLong could not.
     */
    private Long id;
    /**
     * String fields start as empty text, so getters on a fresh object return non-null. After a
     * Parcel round trip a field can still be null if null was set, because writeString and
     * readString preserve null.
     */
    private String uid = "";
    private String title = "";
    private String description = "";
    private String contactNumber = "";
    private String contactEmail = "";
    private String website = "";
    private Long registeredDate;
    private Long updatedDate;
    private String uploadId = "";
    private String lastOrderTime = "";
    /**
     * Starts as an empty JSON object literal rather than empty text. The class never parses it; it
     * only stores and parcels it.
     */
    private String customProps = "{}";
    private Long customOrder;
    private Long cafeOperationTypeId;
    /**
     * The b-prefixed flags are primitives. They default to false and are parceled as one byte
     * each.
     */
    private boolean bVisible = false;
    private boolean bBlocked = false;
    private boolean bOnline = false;
    private boolean bTakeawayOnline = false;
    private boolean bTest = false;
    private String notes = "";
    /**
     * Each child list starts empty, so getters on a new object never return null. After
     * unparceling, a list is whatever createTypedArrayList builds, and a list that was null when
     * written comes back as null.
     */
    private List<AddressData> cafeAddressesById = new ArrayList<>();
    private List<CafeCuisineTypeData> cafeToCuisineTypesById = new ArrayList<>();
    private List<ImageUploadData> uploadsById = new ArrayList<>();
    private List<CafeBusinessTypeData> cafeToBusinessTypesById = new ArrayList<>();
    private List<PublicHolidayData> cafePublicHolidaysById = new ArrayList<>();
    private List<CafePreparationTImeData> cafePreparationTimesById = new ArrayList<>();
    private List<CafeOpeningHoursData> cafeOpeningHoursById = new ArrayList<>();
    private List<CafeDeliveryHoursData> cafeDeliveryHoursById = new ArrayList<>();
    private List<CafePickupHoursData> cafePickupHoursById = new ArrayList<>();
    private List<CafeToCategoryData> cafeToCategoriesById = new ArrayList<>();
    private List<CafeMenuData> menusById = new ArrayList<>();
    private List<CafeProcessingFeeData> cafeToProcessingFeesById = new ArrayList<>();
    private List<CafeBankingData> cafeBankingsById = new ArrayList<>();
    /**
     * Starts as a fresh default CafeOperationTypeData instead of null. It is parceled with
     * writeParcelable, which records the concrete class so readParcelable can rebuild it.
     */
    private CafeOperationTypeData cafeOperationTypesByCafeOperationTypeId = new CafeOperationTypeData();
    /**
     * This flag and the estimate fields below are written after the nested operation type. Their
     * place in the Parcel follows that object, not their order in the source.
     */
    private boolean userFavorite = false;
    private Long estDeliveryTime;
    private Long estPickUpTime;
    private Long estCollectionTime;
    private Long estCollectionDistance;

    private boolean openForOrders = false;
    private String popularMenuItemName;

    public Long getCafeOperationTypeId() {
        return cafeOperationTypeId;
    }

    public void setCafeOperationTypeId(Long cafeOperationTypeId) {
        this.cafeOperationTypeId = cafeOperationTypeId;
    }

    /**
     * Declared among the methods but parceled last, after popularMenuItemName. What matters is its
     * position in the Parcel order, not its place in the source.
     */
    private Long lastOrderTimeForToday;

    public Long getLastOrderTimeForToday() {
        return lastOrderTimeForToday;
    }

    public void setLastOrderTimeForToday(Long lastOrderTimeForToday) {
        this.lastOrderTimeForToday = lastOrderTimeForToday;
    }

    public CafeOperationTypeData getCafeOperationTypesByCafeOperationTypeId() {
        return cafeOperationTypesByCafeOperationTypeId;
    }

    public void setCafeOperationTypesByCafeOperationTypeId(CafeOperationTypeData cafeOperationTypesByCafeOperationTypeId) {
        this.cafeOperationTypesByCafeOperationTypeId = cafeOperationTypesByCafeOperationTypeId;
    }

    public boolean isbTakeawayOnline() {
        return bTakeawayOnline;
    }

    public void setbTakeawayOnline(boolean bTakeawayOnline) {
        this.bTakeawayOnline = bTakeawayOnline;
    }

    public Long getEstCollectionTime() {
        return estCollectionTime;
    }

    public void setEstCollectionTime(Long estCollectionTime) {
        this.estCollectionTime = estCollectionTime;
    }

    public Long getEstCollectionDistance() {
        return estCollectionDistance;
    }

    public void setEstCollectionDistance(Long estCollectionDistance) {
        this.estCollectionDistance = estCollectionDistance;
    }

    public List<CafeProcessingFeeData> getCafeToProcessingFeesById() {
        return cafeToProcessingFeesById;
    }

    /**
     * List setters store the passed list itself, so later edits by the caller show up in this
     * object. Passing null replaces the empty default with null.
     */
    public void setCafeToProcessingFeesById(List<CafeProcessingFeeData> cafeToProcessingFeesById) {
        this.cafeToProcessingFeesById = cafeToProcessingFeesById;
    }

    public String getPopularMenuItemName() {
        return popularMenuItemName;
    }

    public void setPopularMenuItemName(String popularMenuItemName) {
        this.popularMenuItemName = popularMenuItemName;
    }




    public boolean isbOnline() {
        return bOnline;
    }

    public void setbOnline(boolean bOnline) {
        this.bOnline = bOnline;
    }

    public boolean isOpenForOrders() {
        return openForOrders;
    }

    public void setOpenForOrders(boolean openForOrders) {
        this.openForOrders = openForOrders;
    }

    public Long getEstDeliveryTime() {
        return estDeliveryTime;
    }

    public void setEstDeliveryTime(Long estDeliveryTime) {
        this.estDeliveryTime = estDeliveryTime;
    }

    public Long getEstPickUpTime() {
        return estPickUpTime;
    }

    public void setEstPickUpTime(Long estPickUpTime) {
        this.estPickUpTime = estPickUpTime;
    }


    public List<CafeBankingData> getCafeBankingsById() {
        return cafeBankingsById;
    }

    public void setCafeBankingsById(List<CafeBankingData> cafeBankingsById) {
        this.cafeBankingsById = cafeBankingsById;
    }

    public List<ImageUploadData> getUploadsById() {
        return uploadsById;
    }

    public void setUploadsById(List<ImageUploadData> uploadsById) {
        this.uploadsById = uploadsById;
    }

    public boolean isUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(boolean userFavorite) {
        this.userFavorite = userFavorite;
    }

    public List<CafeOpeningHoursData> getCafeOpeningHoursById() {
        return cafeOpeningHoursById;
    }

    public void setCafeOpeningHoursById(List<CafeOpeningHoursData> cafeOpeningHoursById) {
        this.cafeOpeningHoursById = cafeOpeningHoursById;
    }

    /**
     * Primitive overload: the long is boxed into the Long field, so this form cannot clear the id.
     * A call with a null argument resolves to setId(Long), which stores null.
     */
    public void setId(long id) {
        this.id = id;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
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
    public String getContactNumber() {
        return contactNumber;
    }
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
    public String getContactEmail() {
        return contactEmail;
    }
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }
    public String getWebsite() {
        return website;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
    /**
     * Returns the Long field as it is, null when no date was given. setRegisteredDate has
     * overloads for both long and Long.
     */
    public Long getRegisteredDate() {
        return registeredDate;
    }
    public void setRegisteredDate(long registeredDate) {
        this.registeredDate = registeredDate;
    }
    /**
     * Returns the Long field the same way getRegisteredDate does.
     */
    public Long getUpdatedDate() {
        return updatedDate;
    }
    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Returns the same static CREATOR instance that the Android framework looks up by its field
     * name.
     */
    public static Creator<CafeProfileData> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of the given size filled with nulls.
     */
    public static final Parcelable.Creator<CafeProfileData> CREATOR = new Parcelable.Creator<CafeProfileData>() {
        @Override
        public CafeProfileData createFromParcel(Parcel source) {
            return new CafeProfileData(source);
        }

        @Override
        public CafeProfileData[] newArray(int size) {
            return new CafeProfileData[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel has no field names, so
     * reordering, adding or removing a line here without the matching change there shifts every
     * later read onto the wrong data.
     */
    protected CafeProfileData(Parcel in) {
        // readValue returns Object, so this cast relies on writeValue having stored a Long or null
        // at this position.
        id = (Long) in.readValue(Long.class.getClassLoader());
        uid = in.readString();
        title = in.readString();
        description = in.readString();
        contactNumber = in.readString();
        contactEmail = in.readString();
        website = in.readString();
        registeredDate = (Long) in.readValue(Long.class.getClassLoader());
        updatedDate = (Long) in.readValue(Long.class.getClassLoader());
        uploadId = in.readString();
        lastOrderTime = in.readString();
        customProps = in.readString();
        customOrder = (Long) in.readValue(Long.class.getClassLoader());
        cafeOperationTypeId = (Long) in.readValue(Long.class.getClassLoader());
        // A byte reads back as true when it is non-zero. For example, true is written as 1, and 1
        // != 0 yields true.
        bVisible = in.readByte() != 0;
        bBlocked = in.readByte() != 0;
        bOnline = in.readByte() != 0;
        bTakeawayOnline = in.readByte() != 0;
        bTest = in.readByte() != 0;
        notes = in.readString();
        // Each typed list needs its element class's CREATOR. The order of these thirteen lists
        // must match the writeTypedList calls exactly.
        cafeAddressesById = in.createTypedArrayList(AddressData.CREATOR);
        cafeToCuisineTypesById = in.createTypedArrayList(CafeCuisineTypeData.CREATOR);
        uploadsById = in.createTypedArrayList(ImageUploadData.CREATOR);
        cafeToBusinessTypesById = in.createTypedArrayList(CafeBusinessTypeData.CREATOR);
        cafePublicHolidaysById = in.createTypedArrayList(PublicHolidayData.CREATOR);
        cafePreparationTimesById = in.createTypedArrayList(CafePreparationTImeData.CREATOR);
        cafeOpeningHoursById = in.createTypedArrayList(CafeOpeningHoursData.CREATOR);
        cafeDeliveryHoursById = in.createTypedArrayList(CafeDeliveryHoursData.CREATOR);
        cafePickupHoursById = in.createTypedArrayList(CafePickupHoursData.CREATOR);
        cafeToCategoriesById = in.createTypedArrayList(CafeToCategoryData.CREATOR);
        menusById = in.createTypedArrayList(CafeMenuData.CREATOR);
        cafeToProcessingFeesById = in.createTypedArrayList(CafeProcessingFeeData.CREATOR);
        cafeBankingsById = in.createTypedArrayList(CafeBankingData.CREATOR);
        // readParcelable uses the class name written by writeParcelable, with this class loader,
        // to find the CREATOR. A null written there comes back as null.
        cafeOperationTypesByCafeOperationTypeId =
                in.readParcelable(CafeOperationTypeData.class.getClassLoader());
        userFavorite = in.readByte() != 0;
        estDeliveryTime = (Long) in.readValue(Long.class.getClassLoader());
        estPickUpTime = (Long) in.readValue(Long.class.getClassLoader());
        estCollectionTime = (Long) in.readValue(Long.class.getClassLoader());
        estCollectionDistance = (Long) in.readValue(Long.class.getClassLoader());
        openForOrders = in.readByte() != 0;
        popularMenuItemName = in.readString();
        lastOrderTimeForToday = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Leaves every field at its initializer value: empty strings, "{}" for customProps, empty
     * lists, a new operation-type object, false flags and null Longs.
     */
    public CafeProfileData() {
    }


    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getLastOrderTime() {
        return lastOrderTime;
    }

    public void setLastOrderTime(String lastOrderTime) {
        this.lastOrderTime = lastOrderTime;
    }

    public String getCustomProps() {
        return customProps;
    }

    public void setCustomProps(String customProps) {
        this.customProps = customProps;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxed overload, so callers can set the date to null. The primitive overload cannot do that.
     */
    public void setRegisteredDate(Long registeredDate) {
        this.registeredDate = registeredDate;
    }

    /**
     * Same split as setRegisteredDate: only this overload can store null.
     */
    public void setUpdatedDate(Long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Long getCustomOrder() {
        return customOrder;
    }

    public void setCustomOrder(Long customOrder) {
        this.customOrder = customOrder;
    }

    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public boolean isbBlocked() {
        return bBlocked;
    }

    public void setbBlocked(boolean bBlocked) {
        this.bBlocked = bBlocked;
    }


    public boolean isbTest() {
        return bTest;
    }

    public void setbTest(boolean bTest) {
        this.bTest = bTest;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<AddressData> getCafeAddressesById() {
        return cafeAddressesById;
    }

    public void setCafeAddressesById(List<AddressData> cafeAddressesById) {
        this.cafeAddressesById = cafeAddressesById;
    }

    public List<CafeCuisineTypeData> getCafeToCuisineTypesById() {
        return cafeToCuisineTypesById;
    }

    public void setCafeToCuisineTypesById(List<CafeCuisineTypeData> cafeToCuisineTypesById) {
        this.cafeToCuisineTypesById = cafeToCuisineTypesById;
    }

    public List<CafeBusinessTypeData> getCafeToBusinessTypesById() {
        return cafeToBusinessTypesById;
    }

    public void setCafeToBusinessTypesById(List<CafeBusinessTypeData> cafeToBusinessTypesById) {
        this.cafeToBusinessTypesById = cafeToBusinessTypesById;
    }

    public List<PublicHolidayData> getCafePublicHolidaysById() {
        return cafePublicHolidaysById;
    }

    public void setCafePublicHolidaysById(List<PublicHolidayData> cafePublicHolidaysById) {
        this.cafePublicHolidaysById = cafePublicHolidaysById;
    }

    public List<CafePreparationTImeData> getCafePreparationTimesById() {
        return cafePreparationTimesById;
    }

    public void setCafePreparationTimesById(List<CafePreparationTImeData> cafePreparationTimesById) {
        this.cafePreparationTimesById = cafePreparationTimesById;
    }


    public List<CafeDeliveryHoursData> getCafeDeliveryHoursById() {
        return cafeDeliveryHoursById;
    }

    public void setCafeDeliveryHoursById(List<CafeDeliveryHoursData> cafeDeliveryHoursById) {
        this.cafeDeliveryHoursById = cafeDeliveryHoursById;
    }

    public List<CafePickupHoursData> getCafePickupHoursById() {
        return cafePickupHoursById;
    }

    public void setCafePickupHoursById(List<CafePickupHoursData> cafePickupHoursById) {
        this.cafePickupHoursById = cafePickupHoursById;
    }

    public List<CafeToCategoryData> getCafeToCategoriesById() {
        return cafeToCategoriesById;
    }

    public void setCafeToCategoriesById(List<CafeToCategoryData> cafeToCategoriesById) {
        this.cafeToCategoriesById = cafeToCategoriesById;
    }

    public List<CafeMenuData> getMenusById() {
        return menusById;
    }

    public void setMenusById(List<CafeMenuData> menusById) {
        this.menusById = menusById;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. The flags argument is passed on only
     * to writeParcelable for the nested operation type.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue puts a type tag before the value, so a null Long is written as null and read
        // back as null.
        parcel.writeValue(id);
        parcel.writeString(uid);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(contactNumber);
        parcel.writeString(contactEmail);
        parcel.writeString(website);
        parcel.writeValue(registeredDate);
        parcel.writeValue(updatedDate);
        parcel.writeString(uploadId);
        parcel.writeString(lastOrderTime);
        parcel.writeString(customProps);
        parcel.writeValue(customOrder);
        parcel.writeValue(cafeOperationTypeId);
        // Each boolean becomes one byte: true gives 1, false gives 0.
        parcel.writeByte((byte) (bVisible ? 1 : 0));
        parcel.writeByte((byte) (bBlocked ? 1 : 0));
        parcel.writeByte((byte) (bOnline ? 1 : 0));
        parcel.writeByte((byte) (bTakeawayOnline ? 1 : 0));
        parcel.writeByte((byte) (bTest ? 1 : 0));
        parcel.writeString(notes);
        // writeTypedList writes the element count followed by each element's own writeToParcel
        // output. A null list is written with a count of -1.
        parcel.writeTypedList(cafeAddressesById);
        parcel.writeTypedList(cafeToCuisineTypesById);
        parcel.writeTypedList(uploadsById);
        parcel.writeTypedList(cafeToBusinessTypesById);
        parcel.writeTypedList(cafePublicHolidaysById);
        parcel.writeTypedList(cafePreparationTimesById);
        parcel.writeTypedList(cafeOpeningHoursById);
        parcel.writeTypedList(cafeDeliveryHoursById);
        parcel.writeTypedList(cafePickupHoursById);
        parcel.writeTypedList(cafeToCategoriesById);
        parcel.writeTypedList(menusById);
        parcel.writeTypedList(cafeToProcessingFeesById);
        parcel.writeTypedList(cafeBankingsById);
        parcel.writeParcelable(cafeOperationTypesByCafeOperationTypeId, i);
        parcel.writeByte((byte) (userFavorite ? 1 : 0));
        parcel.writeValue(estDeliveryTime);
        parcel.writeValue(estPickUpTime);
        parcel.writeValue(estCollectionTime);
        parcel.writeValue(estCollectionDistance);
        parcel.writeByte((byte) (openForOrders ? 1 : 0));
        parcel.writeString(popularMenuItemName);
        // Written last, so it must stay the last read in the Parcel constructor.
        parcel.writeValue(lastOrderTimeForToday);
    }
}
