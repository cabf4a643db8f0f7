/*
 * Resolves a page key to a Fragment class through SpiUtil and shows it, either by forwarding
 * inside an IPageSwitcher or by wrapping it in an Intent handed to the BusinessContext navigation.
 * Both key-based paths build the same base Bundle from the shared bizType field and the class's
 * PageParam annotation, then layer the caller's Bundle on top. setBizType must therefore run
 * before pages are opened for the right biz keys to be sent. The key-based methods return silently
 * on a null switcher, context, navigation or unresolved class.
 */
package com.quavinex.blackhorse.biz.router;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.didi.bike.utils.SpiUtil;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

public class BaseRouter {

    /**
     * Written as key_biz_type on every built page; any value other than "ebike" makes
     * key_current_biz 1.
     */
    private String bizType = "ofo";

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public void openPage(IPageSwitcher pageSwitcher, String pageKey) {
        openPageWithBundle(pageSwitcher, pageKey, null);
    }

    /**
     * Forwards the caller's Bundle as is: unlike the key-based path, no biz type or map flag is
     * added, and a null switcher is not checked.
     */
    public void openPageClass(IPageSwitcher pageSwitcher, Class<? extends Fragment> clazz, Bundle bundle) {
        pageSwitcher.forward(clazz, bundle);
    }

    public void openPageWithBundle(IPageSwitcher pageSwitcher, String pageKey, Bundle bundle) {
        if (pageSwitcher == null) {
            return;
        }

        Class<? extends Fragment> clazz = SpiUtil.findClass(Fragment.class, pageKey);
        if (clazz == null) {
            return;
        }

        // Example: bizType "ebike", page annotated needMap=false, caller bundle
        // {BUNDLE_KEY_MAP_NEED:true, x:1} gives {key_biz_type:"ebike", key_current_biz:2,
        // BUNDLE_KEY_MAP_NEED:true, x:1}.
        Bundle b = buildPageBundle(clazz);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A caller-supplied map flag wins over the annotation; the key is also removed from the
        // caller's Bundle, so that object is changed by this call.
        if (bundle.containsKey("BUNDLE_KEY_MAP_NEED")) {
            b.putBoolean("BUNDLE_KEY_MAP_NEED", bundle.getBoolean("BUNDLE_KEY_MAP_NEED"));
            bundle.remove("BUNDLE_KEY_MAP_NEED");
        }
        // Every other caller key, including key_biz_type or key_current_biz if present, overwrites
        // the base value.
        b.putAll(bundle);
        pageSwitcher.forward(clazz, b);
    }

    public void launchPage(BusinessContext context, String pageKey) {
        launchPageWithBundle(context, pageKey, null);
    }

    public void launchPageWithBundle(BusinessContext context, String pageKey, Bundle bundle) {
        if (context == null) {
            return;
        }

        if (context.getNavigation() == null) {
            return;
        }

        Class<? extends Fragment> clazz = SpiUtil.findClass(Fragment.class, pageKey);
        if (clazz == null) {
            return;
        }

        launchPageClass(context, clazz, bundle);
    }

    /**
     * Expects a non-null context with a navigation; only launchPageWithBundle checks them.
     */
    public void launchPageClass(BusinessContext context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context.getContext(), clazz);
        Bundle b = buildPageBundle(clazz);
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle.containsKey("BUNDLE_KEY_MAP_NEED")) {
            b.putBoolean("BUNDLE_KEY_MAP_NEED", bundle.getBoolean("BUNDLE_KEY_MAP_NEED"));
            bundle.remove("BUNDLE_KEY_MAP_NEED");
        }
        b.putAll(bundle);

        intent.putExtras(b);
        context.getNavigation().transition(context, intent);
    }

    private Bundle buildPageBundle(Class<? extends Fragment> clazz) {
        Bundle b = new Bundle();
        b.putString("key_biz_type", bizType);
        b.putInt("key_current_biz",
                TextUtils.equals(bizType, "ebike") ? 2 : 1);

        // Pages without @PageParam are treated as needing the map.
        PageParam param = clazz.getAnnotation(PageParam.class);
        if (param != null) {
            b.putBoolean("BUNDLE_KEY_MAP_NEED", param.needMap());
        } else {
            b.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        }
        return b;
    }

    public static void exitBiz(BusinessContext context) {
        exitBizWithBundle(context, null);
    }

    /**
     * Does nothing when the context or its navigation is null; otherwise pops the back stack with
     * the given Bundle, which may be null.
     */
    public static void exitBizWithBundle(BusinessContext context, Bundle bundle) {
        if (context == null) {
            return;
        }

        INavigation navigation = context.getNavigation();
        if (navigation == null) {
            return;
        }

        navigation.popBackStack(2, bundle);
    }
}
