/*
 * Gson maps the annotated fields from the wallet answer. A missing string or boxed Long stays
 * null, and a missing int or boolean stays 0 or false. The event-parameter map is created lazily
 * by getEventParams, and every getter and put method for it goes through that method, so they all
 * read and write one shared map. Several differently spelled getters and setters reach the same
 * fields.
 */
package com.didi.payment.wallet.china.wallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One element of the wallet page as the server sends it: a balance, card, service, coupon,
 * label or bubble. Which fields are set depends on the element; the tracking parameters are
 * gathered on the client (putTrackParam and its aliases) and go with the element's events.
 */
public class BaseItem implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("item_type")
    private String itemType;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("title_mark")
    private String titleMark;
    @SerializedName("desc")
    private String desc;
    @SerializedName("sub_desc")
    private String subDesc;
    @SerializedName("value")
    private String value;
    @SerializedName("balance")
    private String balance;
    @SerializedName("label_text")
    private String labelText;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("reminder")
    private String reminder;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("resource_id")
    private String resourceId;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("card_style")
    private int cardStyle;
    @SerializedName("change_status")
    private int changeStatus;
    @SerializedName("is_open_account")
    private int isOpenAccount;
    @SerializedName("status")
    private int status;
    @SerializedName("error_state")
    private int errorState;
    @SerializedName("show_eye")
    private int showEye;
    @SerializedName("show_red_dot")
    private boolean showRedDot;
    /**
     * A nested element of the same type, read from the answer's red_point object.
     */
    @SerializedName("red_point")
    private BaseItem redPointInfo;
    /**
     * Boxed, so it is null when the answer omits it, unlike the int fields, which read 0.
     */
    @SerializedName("red_point_value")
    private Long redPointValue;
    /**
     * Also boxed, so null when absent; callers unboxing it must check first.
     */
    @SerializedName("timestamp")
    private Long timestamp;
    /**
     * Filled from event_params when present; otherwise it stays null until getEventParams creates
     * it.
     */
    @SerializedName("event_params")
    private HashMap<String, Object> eventParams;

    private String redPointKey;
    private boolean showRedPoint;
    private boolean showPoint;
    private int listSize;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleMark() {
        return titleMark;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getValue() {
        return value;
    }

    public String getBalance() {
        return balance;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getReminder() {
        return reminder;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getEventId() {
        return eventId;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public int getIsOpenAccount() {
        return isOpenAccount;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorState() {
        return errorState;
    }

    public int getShowEye() {
        return showEye;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public BaseItem getRedPointInfo() {
        return redPointInfo;
    }

    public Long getRedPointValue() {
        return redPointValue;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * getRedpointKey, setRedpointKey and setRedPointKey all use redPointKey, so a value set
     * through either setter spelling is seen by this getter.
     */
    public String getRedpointKey() {
        return redPointKey;
    }

    public void setRedpointKey(String redPointKey) {
        this.redPointKey = redPointKey;
    }

    public void setRedPointKey(String redPointKey) {
        this.redPointKey = redPointKey;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public int getListSize() {
        return listSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    /** The parameters that go with this element's events; never null. */
    public HashMap<String, Object> getEventParams() {
        // Creating the map on first use lets callers put parameters without a null check. The
        // returned map is the live field, not a copy.
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        return eventParams;
    }

    /** The same parameters, as the Omega events take them. */
    public HashMap<String, Object> getOmgMap() {
        // Returns the very same map, so a change made through either getter is seen by both.
        return getEventParams();
    }

    public void putTrackParam(String key, String value) {
        // A later put with the same key replaces the earlier value: putTrackParam("pos", 2) then
        // putEventParam("pos", 3) leaves pos mapped to 3.
        getEventParams().put(key, value);
    }

    public void putTrackParam(String key, int value) {
        // The int is boxed to Integer in the map, so readers see an Integer, not a String.
        getEventParams().put(key, value);
    }

    /**
     * putEventParam, addEventParam and addOmgParam each do the same as the int putTrackParam.
     */
    public void putEventParam(String key, int value) {
        getEventParams().put(key, value);
    }

    public void addEventParam(String key, int value) {
        getEventParams().put(key, value);
    }

    public void addOmgParam(String key, int value) {
        getEventParams().put(key, value);
    }
}
