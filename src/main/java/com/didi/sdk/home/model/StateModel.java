package com.didi.sdk.home.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Observers are only notified after setChanged, which is made public here so outside code can mark
 * the model dirty before notifyObservers.
 */
public class StateModel extends Observable {
    private String name;
    private int type;
    private Bundle extras;
    private List<Object> items;
    private String pageName;
    private int pageTag;

    public StateModel(String name, int type){
        this.name = name;
        this.type = type;
        this.extras = new Bundle();
        items = new ArrayList<Object>();
    }

    public String getName () {
        return name;
    }

    public String getExtra (String key) {
        // Returns null for a key never put into extras.
        return extras.getString(key);
    }

    @Override
    public void setChanged () {
        super.setChanged();
    }

    public void setType (int type) {
        this.type = type;
    }

    public void setName (String name) {
        this.name = name;
    }

    /** The business's id, which the model is named by. */
    public String getBusinessId() {
        return name;
    }

    /** The same as {@link #getBusinessId()}, under the names other pages use. */
    public String getBusinessName() {
        return name;
    }

    public String getBizType() {
        return name;
    }

    /** The same as {@link #getExtra(String)}. */
    public String getString(String key) {
        return getExtra(key);
    }

    /** The page of the business now shown, by name and tag. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageTag(int pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageName() {
        return pageName;
    }

    public int getPageTag() {
        return pageTag;
    }
}
