package com.didi.onecar.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.home.model.StateModel;

import java.lang.ref.WeakReference;

/**
 * Where a component lives: the business, the page and its fragment, and the arguments. The
 * components of the tree read the same facts under several names: pageId, componentId, type,
 * stateCode, sceneId, scene, sceneType, stage, status and subBiz are the page id; businessType,
 * productId, businessId, business and bizType the id of the business shown (from the business
 * context's model, null when it has none); fragment, owner and page the fragment; view, hostView
 * and container the parent view; extras, arguments, args, bundle and extra the arguments.
 */
public class ComponentHost {
    public final BusinessContext businessContext;
    public final int pageId;
    public final int componentId;
    public final int type;
    public final int stateCode;
    public final int sceneId;
    public final int scene;
    public final int sceneType;
    public final int stage;
    public final int status;
    public final int subBiz;
    public final int position;
    public final Bundle extras = new Bundle();
    public final Bundle arguments = extras;
    public final Bundle args = extras;
    public final Bundle bundle = extras;
    public final Bundle extra = extras;
    public final String productId;
    public final String businessId;
    public final String business;
    public final String bizType;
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
        this.scene = pageId;
        this.sceneType = pageId;
        this.stage = pageId;
        this.status = pageId;
        this.subBiz = pageId;
        this.position = position;
        StateModel model = businessContext == null ? null : businessContext.getBusinessInfo();
        this.businessType = model == null ? null : model.getBusinessId();
        this.productId = businessType;
        this.businessId = businessType;
        this.business = businessType;
        this.bizType = businessType;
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

    /** The other name of {@link #setActivity}. */
    public ComponentHost bindActivity(Activity activity) {
        return setActivity(activity);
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

    public Fragment getFragment() {
        return fragment;
    }

    /** The other name of {@link #setFragment}. */
    public ComponentHost bindFragment(Fragment fragment) {
        return setFragment(fragment);
    }

    void setContainer(ViewGroup container) {
        this.container = container;
        this.view = container;
        this.hostView = container;
    }
}
