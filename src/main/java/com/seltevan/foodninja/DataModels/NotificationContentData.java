/*
 * Plain holder for notification content: an id, two creation timestamps, a public status id, an
 * order type id, a food preparation status id, a free-form custom property string and customer
 * notes. It is not Parcelable, and its getters and setters only read and assign fields, with no
 * validation or conversion.
 */
package com.seltevan.foodninja.DataModels;

public class NotificationContentData {

    /**
     * The boxed Long fields start null and may stay null.
     */
    private Long id;

    private Long creationDate;

    private Long creationDateExt;

    private Long publicStatusId;

    /**
     * Kept as one raw String; nothing in this class parses it.
     */
    private String customProps;

    /**
     * Primitive int ids default to 0 when unset, so 0 cannot be told apart from "not given".
     */
    private int orderTypeId;

    private int foodPreparationStatusId;

    private String customerNotes;


    public NotificationContentData() {
    }

    public Long getPublicStatusId() {
        return publicStatusId;
    }

    public void setPublicStatusId(Long publicStatusId) {
        this.publicStatusId = publicStatusId;
    }

    public String getCustomProps() {
        return customProps;
    }

    public void setCustomProps(String customProps) {
        this.customProps = customProps;
    }

    public Long getCreationDateExt() {
        return creationDateExt;
    }

    public void setCreationDateExt(Long creationDateExt) {
        this.creationDateExt = creationDateExt;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public int getFoodPreparationStatusId() {
        return foodPreparationStatusId;
    }

    public void setFoodPreparationStatusId(int foodPreparationStatusId) {
        this.foodPreparationStatusId = foodPreparationStatusId;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public void setCustomerNotes(String customerNotes) {
        this.customerNotes = customerNotes;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }
}
