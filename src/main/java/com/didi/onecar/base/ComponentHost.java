package com.didi.onecar.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.BusinessContext;

import java.lang.ref.WeakReference;

/**
 * Where a component lives: the business, the page and its fragment, and the arguments. The
 * components of the tree read the same facts under several names: pageId, componentId, type,
 * stateCode and sceneId are the page id; fragment, owner and page the fragment; view, hostView and container
 * the parent view; extras, arguments and args the arguments.
 */
public class ComponentHost {
    public final BusinessContext businessContext;
    public final int pageId;
    public final int componentId;
    public final int type;
    public final int stateCode;
    public final int sceneId;
    public final int position;
    public final Bundle extras = new Bundle();
    public final Bundle arguments = extras;
    public final Bundle args = extras;
    public String name;
    /** The name of the page, for a page known by name (see {@link PageIdMapper}). */
    public String pageName;
    public String businessType;
    public Fragment fragment;
    public Fragment owner;
    public Fragment page;
    public View view;
    public View hostView;
    public ViewGroup container;
    private WeakReference<Activity> mActivity;

    private ComponentHost(BusinessContext businessContext, int pageId, int position) {
        this.businessContext = businessContext;
        this.pageId = pageId;
        this.componentId = pageId;
        this.type = pageId;
        this.stateCode = pageId;
        this.sceneId = pageId;
        this.position = position;
    }

    public static ComponentHost create(BusinessContext businessContext, int pageId, int position) {
        return new ComponentHost(businessContext, pageId, position);
    }

    /** For a page known by name: its name and its numeric id, which also stands as the position. */
    public static ComponentHost create(BusinessContext businessContext, String pageName, int pageId) {
        ComponentHost host = new ComponentHost(businessContext, pageId, pageId);
        host.pageName = pageName;
        return host;
    }

    public static ComponentHost from(BusinessContext businessContext, int pageId, int position) {
        return create(businessContext, pageId, position);
    }

    public ComponentHost setName(String name) {
        this.name = name;
        return this;
    }

    public ComponentHost setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
        return this;
    }

    public Activity getActivity() {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null && fragment != null) {
            activity = fragment.getActivity();
        }
        return activity;
    }

    public ComponentHost setFragment(Fragment fragment) {
        this.fragment = fragment;
        this.owner = fragment;
        this.page = fragment;
        return this;
    }

    void setContainer(ViewGroup container) {
        this.container = container;
        this.view = container;
        this.hostView = container;
    }
}
