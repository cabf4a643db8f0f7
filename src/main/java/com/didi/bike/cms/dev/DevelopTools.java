/*
 * Persists debug render settings in the AmmoxTechService storage service under fixed keys: a
 * local-render switch, a URL, and request parameters (layout id, variant info, business content
 * list, tracking list). Setters always write. Every getter reads stored values only when
 * Lego.isDebug() is true. Otherwise it returns false, an empty string or a new empty list, so
 * release builds ignore anything stored.
 */
package com.didi.bike.cms.dev;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.cms.Lego;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发调试工具类
 */
public class DevelopTools {

    /**
     * Each key names one storage entry; renaming a key leaves values saved under the old name
     * unread.
     */
    private static final String CMS_LEGO_DEVELOP_RENDER_KEY = "cms_lego_develop_render_key";
    private static final String CMS_LEGO_URL_KEY = "cms_lego_url_key";
    private static final String CMS_LEGO_LAYOUT_ID_KEY = "cms_lego_layout_id_key";
    private static final String CMS_LEGO_VARIANT_INFO_KEY = "cms_lego_variant_info_key";
    private static final String CMS_LEGO_BIZ_CONTENT_KEY = "cms_lego_biz_content_key";
    private static final String CMS_LEGO_TRACKING_LIST_KEY = "cms_lego_tracking_list_key";

    /**
     * 是否请求本地数据。仅调试版本才有效
     *
     */
    static void setDevRender(boolean isOpen) {
        // Package-private, so only code in this package can flip the switch.
        AmmoxTechService.getStorageService().putBoolean(CMS_LEGO_DEVELOP_RENDER_KEY, isOpen);
    }

    /**
     * 是否请求本地数据。仅调试版本才有效
     *
     * @return true本地，false远端
     */
    public static boolean needDevRender() {
        if (Lego.isDebug()) {
            // Defaults to false when the switch was never set, which means remote data per the
            // return contract.
            return AmmoxTechService.getStorageService().getBoolean(CMS_LEGO_DEVELOP_RENDER_KEY, false);
        }
        return false;
    }

    /**
     * 设置Url。仅调试版本才有效
     *
     */
    public static void setUrl(String url) {
        AmmoxTechService.getStorageService().putString(CMS_LEGO_URL_KEY, url);
    }

    /**
     * 获取Url。仅调试版本才有效
     *
     * @return
     */
    public static String getUrl() {
        // An empty string, not null, is returned outside debug builds, the same default used when
        // no URL was saved.
        if (Lego.isDebug()) {
            return AmmoxTechService.getStorageService().getString(CMS_LEGO_URL_KEY, "");
        }
        return "";
    }

    /**
     * 设置请求参数信息。仅调试版本才有效
     *
     * @param layoutId        layoutId
     * @param variantInfo     variantInfo
     * @param bizContentList  业务数据参数
     * @param trackingList    埋点数据参数
     */
    public static void setRequestData(String layoutId, String variantInfo, List<String> bizContentList, String trackingList) {
        // The four values are written as one set, so a later call replaces all of them; the list
        // goes through putJsonObj and is read back as String elements by getBizContentList.
        AmmoxTechService.getStorageService().putString(CMS_LEGO_LAYOUT_ID_KEY, layoutId);
        AmmoxTechService.getStorageService().putString(CMS_LEGO_VARIANT_INFO_KEY, variantInfo);
        AmmoxTechService.getStorageService().putJsonObj(CMS_LEGO_BIZ_CONTENT_KEY, bizContentList);
        // Stored as a plain string and read back with getString in getTrackingList.
        AmmoxTechService.getStorageService().putString(CMS_LEGO_TRACKING_LIST_KEY, trackingList);
    }

    /**
     * 获取layoutId。仅调试版本才有效
     *
     * @return 返回请求KOP参数的layoutId
     */
    public static String getLayoutId() {
        if (Lego.isDebug()) {
            return AmmoxTechService.getStorageService().getString(CMS_LEGO_LAYOUT_ID_KEY, "");
        }
        return "";
    }

    /**
     * 获取variantInfo。仅调试版本才有效
     *
     * @return 返回请求KOP参数的variantInfo
     */
    public static String getVariantInfo() {
        if (Lego.isDebug()) {
            return AmmoxTechService.getStorageService().getString(CMS_LEGO_VARIANT_INFO_KEY, "");
        }
        return "";
    }

    /**
     * 获取业务数据参数。仅调试版本才有效
     *
     * @return 返回业务调试参数
     */
    public static List<String> getBizContentList() {
        if (Lego.isDebug()) {
            // Falls back to a new empty list when getList yields null, so callers never receive
            // null.
            List<String> list = AmmoxTechService.getStorageService().getList(CMS_LEGO_BIZ_CONTENT_KEY, String.class);
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取埋点数据参数。仅调试版本才有效
     *
     * @return 返回埋点数据参数
     */
    public static String getTrackingList() {
        if (Lego.isDebug()) {
            return AmmoxTechService.getStorageService().getString(CMS_LEGO_TRACKING_LIST_KEY, "");
        }
        return "";
    }
}
