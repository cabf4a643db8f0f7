/*
 * Carries the inputs for building a component: the business context, sid, page id, config and
 * extras are held strongly, while the map layer, activity and fragment are held through weak
 * references so the params do not keep them alive. Instances are built with from or create and
 * then filled through chained add overloads, which pick the field by argument type.
 */
package com.didi.onecar.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.onecar.base.maplayer.MapLayer;
import com.didi.sdk.app.BusinessContext;

import java.lang.ref.WeakReference;

public class ComponentParams {

    public BusinessContext bizCtx;

    /**
     * Weak so a retained params object does not keep the map layer alive; getMapLayer returns null
     * once it is collected.
     */
    private WeakReference<MapLayer> mapLayer;

    public BaseComponentConfig config;

    /**
     * a little tricky , use business ID as service Protocol ID for
     * business context.
     */
    public String psid;

    public int pageID;

    private WeakReference<Activity> activity;

    private WeakReference<Fragment> fragment;

    /**
     * Final and created with the object, so extras is never null and callers add to it directly.
     */
    public final Bundle extras = new Bundle();

    public static ComponentParams from(BusinessContext businessContext, String sid, int pageId) {
        ComponentParams sp = new ComponentParams();
        sp.bizCtx = businessContext;
        sp.psid = sid;
        sp.pageID = pageId;
        return sp;
    }

    /** Other name of {@link #from}. */
    public static ComponentParams create(BusinessContext businessContext, String sid, int pageId) {
        return from(businessContext, sid, pageId);
    }

    public ComponentParams add(MapLayer mapLayer) {
        this.mapLayer = new WeakReference<>(mapLayer);
        return this;
    }

    @Nullable
    public MapLayer getMapLayer() {
        // Null both when add(MapLayer) was never called and when the referent has been collected.
        return mapLayer == null ? null : mapLayer.get();
    }

    public ComponentParams add(BusinessContext businessContext) {
        bizCtx = businessContext;
        return this;
    }

    public ComponentParams add(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }

    @Nullable
    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    public ComponentParams add(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
        return this;
    }

    @Nullable
    public Fragment getFragment() {
        return fragment == null ? null : fragment.get();
    }

    public ComponentParams add(String sid) {
        psid = sid;
        return this;
    }

    public ComponentParams add(int pageID) {
        this.pageID = pageID;
        return this;
    }

    public ComponentParams addConfigParams(String configParams) {
        if (!TextUtils.isEmpty(psid)) {
            if (!TextUtils.isEmpty(configParams)) {

            }
        }
        return this;
    }

    /**
     * Unchecked cast: a key holding another type fails with ClassCastException at the caller's
     * assignment, and a missing key returns null.
     */
    public <T> T getExtra(String key) {
        return (T) extras.get(key);
    }

    /**
     * Unlike the other add overloads this returns nothing, so it cannot be chained.
     */
    public void add(BaseComponentConfig config) {
        this.config = config;
    }
}
