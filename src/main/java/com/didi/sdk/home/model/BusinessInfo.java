/*
 * Describes one business by a string id and an int id, plus open-ended attributes kept in an
 * Android Bundle and a list of SecondBusinessInfo entries. Callers store attributes with putString
 * and putInt under the KEY_ constants and read them back with getString and getInt. As an
 * Observable, it tells registered observers when the second business id changes.
 * setSecondBusinessId is the only setter here that notifies, so observers hear of no other change.
 */
package com.didi.sdk.home.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class BusinessInfo extends Observable {

    public static final String KEY_BIZ_NAME = "biz_name";
    public static final String KEY_MAP_ICON_URL = "map_icon_url";
    public static final String KEY_DRIVING_ICON_URL = "driving_icon_url";
    public static final String KEY_DEFAULT_MAP_ICON_ID = "default_map_icon_id";
    public static final String KEY_DEFAULT_DRIVING_ID = "default_driving_id";
    public static final String KEY_MENU_DES = "menu_des";
    public static final String KEY_OPEN_STATUS = "open_status";
    public static final String KEY_MAP_FLIPSTATUS = "map_flip_status";
    public static final String KEY_LINK_TEXT = "link_text";
    public static final String KEY_SUDO_URL = "sudo_url";
    public static final String KEY_LINK_URL = "link_url";
    public static final String KEY_CITY_ID = "city_id";
    public static final String BUNDLE_KEY_BUSINESS_ID = "BUNDLE_KEY_BUSINESS_ID";
    public static final String KEY_MAP_ICON_PRIORITY = "key_map_icon_priority";

    /**
     * The int ids are kept apart from the string ids, and no method here converts one to the other
     * or keeps them in step, so a caller updating one must update its twin.
     */
    private int mBusinessIdInt;

    private int mSecondBusinessIdInt;

    private String mBusinessId;

    private String mSecondBusinessId;

    private String mMenuId;

    /**
     * Backing store for every KEY_ attribute; it is created in the constructor and never replaced,
     * so the put and get methods need no null check.
     */
    private Bundle mBundle;

    /**
     * Starts as an empty ArrayList, but setSecondBizInfos can swap in any list; after it is given
     * null, addSecondBizInfo throws NullPointerException.
     */
    private List<SecondBusinessInfo> mSecondBizInfos;

    public BusinessInfo(String businessId, int businessIdInt) {
        mBusinessId = businessId;
        mBusinessIdInt = businessIdInt;
        mBundle = new Bundle();
        mSecondBizInfos = new ArrayList<>();
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    /**
     * Returns null when the key was never stored or was stored with putInt, because
     * Bundle.getString finds no String under it.
     */
    public String getString(String key) {
        return mBundle.getString(key);
    }

    public void putString(String key, String value) {
        mBundle.putString(key, value);
    }

    public void putInt(String key, int value) {
        mBundle.putInt(key, value);
    }

    /**
     * Returns 0 for a missing key or one stored as a String, so a stored 0 cannot be told apart
     * from an absent value.
     */
    public int getInt(String key) {
        return mBundle.getInt(key);
    }

    public String getSecondBusinessId() {
        return mSecondBusinessId;
    }

    /**
     * Notification is synchronous: setChanged raises the flag, then notifyObservers calls each
     * observer's update on this thread with a null argument and clears the flag. Without
     * setChanged first, notifyObservers would call no one.
     */
    public void setSecondBusinessId(String secondBusinessId) {
        mSecondBusinessId = secondBusinessId;
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Widens Observable's protected setChanged to public, so code outside the class can mark a
     * change before calling notifyObservers itself.
     */
    @Override
    public void setChanged() {
        super.setChanged();
    }

    public int getBusinessIdInt() {
        return mBusinessIdInt;
    }

    public void setBusinessIdInt(int businessIdInt) {
        mBusinessIdInt = businessIdInt;
    }

    public int getSecondBusinessIdInt() {
        return mSecondBusinessIdInt;
    }

    public void setSecondBusinessIdInt(int secondBusinessIdInt) {
        mSecondBusinessIdInt = secondBusinessIdInt;
    }

    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    /**
     * Returns the live list, so edits made through it change this object without notifying
     * observers.
     */
    public List<SecondBusinessInfo> getSecondBizInfos() {
        return mSecondBizInfos;
    }

    /**
     * Stores the given reference, not a copy, so the caller's later edits to that list show up
     * here.
     */
    public void setSecondBizInfos(List<SecondBusinessInfo> secondBizInfos) {
        mSecondBizInfos = secondBizInfos;
    }

    public void addSecondBizInfo(SecondBusinessInfo info) {
        mSecondBizInfos.add(info);
    }

    public void setBusinessId(String bizId) {
        mBusinessId = bizId;
    }

}
