/*
 * Supplies base URLs: one fixed address, and one looked up from the backend host helper under the
 * key "poi".
 */
package com.didi.sdk.address.helper;

import com.quavinex.blackhorse.data.http.BackendHost;

/**
 * 集中管理地址相关的url
 */
public class UrlConfig {

    public static String getCommonUrl() {
        return "https://common.example";
    }

    public static String getPoiUrl() {
        return BackendHost.url("poi");
    }

}
