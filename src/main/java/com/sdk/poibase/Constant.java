/*
 * Shared constants plus one mutable static flag, read and written through isRespectOldMode and
 * setIsRespectOldMode.
 */
package com.sdk.poibase;

public class Constant {
    public static final  String  API_VERSION             = "1.0.1";
    /**
     * 默认调用方值
     */
    public static final  String  CALLER_ID_DEFAULT_VALUE = "map_default";
    /**
     * The literal does not end with "-SNAPSHOT", so DEBUG is false.
     */
    public static final  boolean DEBUG                   = "5.0.0".endsWith("-SNAPSHOT");

    private static boolean isRespectOldMode = false;

    public Constant() {
    }

    public static boolean isRespectOldMode() {
        return isRespectOldMode;
    }

    public static void setIsRespectOldMode(boolean isRespectOldMode) {
        Constant.isRespectOldMode = isRespectOldMode;
    }

    /**
     * The inner class is non-static, but its compile-time constants can still be read as
     * Constant.SidConverter.X.
     */
    public class SidConverter {
        public static final int DACHE_ANYCAR = 666;
        public static final int TW_TAXI      = 362;
        public static final int HK_TAXI      = 310;

        public SidConverter() {
        }
    }
}
