/*
 * Stores the develop tool's settings in the trace service's key-value store: the dev render
 * switch, a bundle url, and a layout id, variant info, biz content list and tracking list. Every
 * getter returns the stored value only when CmsSdk reports a debuggable build. Otherwise it
 * returns false, an empty string or a new empty list, so other builds never read dev settings.
 * Setters write whatever the build. The methods from isDevMode on are aliases of the getters under
 * the names the page uses.
 */
package com.didi.bike.cms.dev;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.cms.CmsSdk;

import java.util.ArrayList;
import java.util.List;

public class DevConfig {

    /**
     * Package-private, so only code in this package can turn dev rendering on or off.
     */
    static void setRenderEnabled(boolean enabled) {
        TechServices.getTraceService().put("cms_lego_develop_render_key", enabled);
    }

    public static boolean isRenderEnabled() {
        if (CmsSdk.isDebuggable()) {
            return TechServices.getTraceService().get("cms_lego_develop_render_key", false);
        }
        return false;
    }

    /**
     * Unlike the getters, the writers here and in saveConfig do not check for a debuggable build.
     */
    public static void setUrl(String url) {
        TechServices.getTraceService().put("cms_lego_url_key", url);
    }

    public static String getUrl() {
        if (CmsSdk.isDebuggable()) {
            return TechServices.getTraceService().get("cms_lego_url_key", "");
        }
        return "";
    }

    public static void saveConfig(String layoutId, String variantInfo, List<String> bizContent, String tracking) {
        TechServices.getTraceService().put("cms_lego_layout_id_key", layoutId);
        TechServices.getTraceService().put("cms_lego_variant_info_key", variantInfo);
        TechServices.getTraceService().put("cms_lego_biz_content_key", bizContent);
        TechServices.getTraceService().put("cms_lego_tracking_list_key", (Object) tracking);
    }


    public static String getLayoutId() {
        if (CmsSdk.isDebuggable()) {
            return TechServices.getTraceService().get("cms_lego_layout_id_key", "");
        }
        return "";

    }


    public static String getVariantInfo() {

        if (CmsSdk.isDebuggable()) {
            return TechServices.getTraceService().get("cms_lego_variant_info_key", "");
        }
        return "";
    }

    public static List<String> getBizContent() {

        if (CmsSdk.isDebuggable()) {
            // A null list from the store falls back to a new empty list, so callers always get a
            // non-null list.
            List<String> bizContent = TechServices.getTraceService().getList("cms_lego_biz_content_key", String.class);
            if (bizContent != null) return bizContent;
        }
        return new ArrayList<>();
    }


    public static String getTrackingList() {

        if (CmsSdk.isDebuggable()) {
            return TechServices.getTraceService().get("cms_lego_tracking_list_key", "");
        }
        return "";
    }

    /**
     * The settings under the names the page reads in dev mode: the develop tool's switch, its
     * bundle url, and the layout id, variant info, biz content and tracking list it injects.
     */
    public static boolean isDevMode() {
        return isRenderEnabled();
    }

    public static String getDevBundleUrl() {
        return getUrl();
    }

    public static String getDevCardId() {
        return getLayoutId();
    }

    public static String getDevDataJson() {
        return getVariantInfo();
    }

    public static List<String> getDevContents() {
        return getBizContent();
    }

    public static String getDevExtraData() {
        return getTrackingList();
    }
}
