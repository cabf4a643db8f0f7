/*
 * Holds constants shared across the package: three endpoint strings, a validity time, the charset
 * for string parameters and a Wi-Fi count limit.
 */
package com.didi.loc.business;

public class Const {

    public static final String LOCATE_POI_URL = "https://locate.example/mapapi/locationandpoiinfo";

    public static final String LOCATE_POI_URL_OFFLINE = "http://100.69.101.40:8096/mapapi/locationandpoiinfo";

    public static final String LOCATE_POI_URL_IP = "http://100.70.117.36:8099/mapapi/locationandpoiinfo";

    public static final long LOCATE_POI_VALIDATE_TIME = 30 * 1000L;

    /**
     * LocDataDef encodes string parameters with this charset before writing their bytes to a
     * buffer.
     */
    public static final String paramCharset = "UTF-8";

    public static final int wifiMaxCount = 30;

}
