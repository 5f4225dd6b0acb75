package com.seltevan.foodninja.DataModels;

/**
 * Push notice payload, parsed with Gson from the message's "content" entry. subType picks the
 * notice title (30-37, order states) and title becomes its body.
 */
public class NotificationData {
    /**
     * A primitive int, so a missing subType key reads as 0, which lies outside 30-37.
     */
    private int subType;
    private String title = "";

    public NotificationData() {
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }
}
