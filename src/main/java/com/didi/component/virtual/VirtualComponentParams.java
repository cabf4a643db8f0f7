/*
 * Carries the inputs for one component: a template string, a page ID, a Bundle of extras, a lazily
 * created map of arbitrary objects, and weak references to the host Activity and Fragment. The
 * Activity and Fragment getters return null if the reference was never set or the object has been
 * collected.
 */
package com.didi.component.virtual;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VirtualComponentParams {
    public String template;
    public int pageID;

    private final Bundle extras = new Bundle();
    private HashMap<String, Object> extraMap;
    private WeakReference<Activity> activity;
    private WeakReference<Fragment> fragment;

    public Context getContext() {
        // The context is taken from the stored Activity, so this returns null when only a Fragment
        // was set.
        return null != activity ? activity.get() : null;
    }

    public Activity getActivity() {
        return null != activity ? activity.get() : null;
    }

    public Fragment getFragment() {
        return null != fragment ? fragment.get() : null;
    }


    public Bundle getExtras() {
        return extras;
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        return (T) extras.get(key);
    }


    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public void set(String key, Object obj) {
        if (null == extraMap) {
            extraMap = new HashMap<>();
        }
        extraMap.put(key, obj);
    }

    /**
     * The cast to T is unchecked, so a type mismatch shows up as ClassCastException where the
     * caller uses the result.
     */
    public <T> T get(String key) {
        return null != extraMap ? (T) extraMap.get(key) : null;
    }
}
