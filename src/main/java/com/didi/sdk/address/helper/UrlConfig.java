package com.didi.sdk.address.helper;

/**
 * 集中管理地址相关的url
 */
public class UrlConfig {

    /**
     * Fixed base hosts; every caller gets the same value.
     */
    public static String getCommonUrl() {
        return "https://common.example";
    }

    public static String getPoiUrl() {
        return "https://poi.map.example";
    }

}
