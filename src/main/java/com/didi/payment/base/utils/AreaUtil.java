package com.didi.payment.base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Region checks of the pay pages: the trip's country from the pay params, and the language tag
 * ("zh-CN", "zh-HK", "zh-TW", "en-US" ...) of the "lang" param.
 */
public class AreaUtil {

    /** The trip's country code from the pay params, or "" when there is none. */
    public static String getTripCountry(Context context) {
        String country = PayBaseParamUtil.getStringParam(context, "trip_country");
        return country == null ? "" : country;
    }

    /** A trip without a country is taken as a trip in China, as the domestic checks do. */
    public static boolean isTripInChina(Context context) {
        String country = getTripCountry(context);
        return TextUtils.isEmpty(country) || "CN".equalsIgnoreCase(country);
    }

    public static boolean isChinese(String lang) {
        return lang != null && lang.toLowerCase().startsWith("zh");
    }

    public static boolean isChineseHK(String lang) {
        return "zh-HK".equalsIgnoreCase(lang);
    }

    public static boolean isChineseTW(String lang) {
        return "zh-TW".equalsIgnoreCase(lang);
    }

    public static boolean isEngLish(String lang) {
        return lang != null && lang.toLowerCase().startsWith("en");
    }
}
