package com.didi.bike.utils;

/**
 * The names under which the bike code calls {@link Md5Utils}; the work is done there.
 */
public class MD5Util {

    public static String md5(String s) {
        return Md5Utils.md5(s);
    }

    public static String strToMD5(String s) {
        return Md5Utils.md5(s);
    }
}
