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

}
