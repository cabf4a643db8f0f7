/*
 * Holds common request parameter key names as string constants and has no behaviour. Each constant
 * is the literal key text, so a key must be changed here to change it wherever these constants are
 * used.
 */
package com.didi.ofo.business.net.rpc;

/**
 * 滴滴公参
 */
public class OfoDidiParamService {

    /**
     * Same "appversion" key that OfoIdAuthRequest uses for its appVersion field.
     */
    public static final String APP_VERSION = "appversion";
    /**
     * Plain "token", the key OfoUploadLocationRequest uses; the order requests use "ofo_token"
     * instead.
     */
    public static final String TOKEN = "token";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String PRODUCT_ID = "product_id";
    public static final String PIXELS = "pixels";
    public static final String VCODE = "vcode";
    public static final String DEVICE_ID = "dviceid";
    public static final String MODEL = "model";
    public static final String OS = "os";
    public static final String SUUID = "suuid";
    public static final String IMEI = "imei";
    public static final String MAC = "mac";
    public static final String CPU = "cpu";
    public static final String ANDROID_ID = "android_id";
    public static final String NETWORK_TYPE = "networkType";
    public static final String CITY_ID = "city_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String DATA_TYPE = "datatype";

}
