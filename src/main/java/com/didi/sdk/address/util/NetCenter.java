/*
 * Supplies fixed base URLs for the address service and the POI service; each getter returns its
 * constant.
 */
package com.didi.sdk.address.util;

/**
 * 网络中心，提供地址服务的网络地址
 */
public class NetCenter {


    private static final String ADDRESS_URL_RELEASE = "https://api.example";

    public static String getUrl() {
        return ADDRESS_URL_RELEASE;
    }


    private static final String ADDRESS_URL_POI_SERVICE_RELEASE = "https://poi-service.example";


    public static String getPoiServiceUrl() {
        return ADDRESS_URL_POI_SERVICE_RELEASE;

    }

}
