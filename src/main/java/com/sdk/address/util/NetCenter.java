/*
 * Supplies the base URL for address requests; getUrl always returns the release common address
 * endpoint.
 */
package com.sdk.address.util;

public class NetCenter {

    /**
     * 【release】base aosService/aosPoi 路径
     */
    private static final String ADDRESS_URL_RELEASE = "https://common.address-service.example";
    private static final String ADDRESS_URL_POI_SERVICE_RELEASE = "https://poi.address-service.example";

    public static String getUrl() {
        return ADDRESS_URL_RELEASE;
    }
}
