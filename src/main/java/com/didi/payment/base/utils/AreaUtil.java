package com.didi.payment.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.R;
import com.didi.sdk.util.SystemUtil;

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

    public static boolean isTripInJapan(Context context) {
        return "JP".equalsIgnoreCase(getTripCountry(context));
    }

    /**
     * Whether the city is one of Hong Kong's. Which city ids those are is a setting of the
     * deployment (integer array pay_hongkong_city_ids); no list of them is in the tree.
     */
    public static boolean isInHongKong(int cityId) {
        return isCityIn(R.array.pay_hongkong_city_ids, cityId);
    }

    /** Whether the city is one of Taiwan's (integer array pay_taiwan_city_ids, a setting). */
    public static boolean isInTaiWan(int cityId) {
        return isCityIn(R.array.pay_taiwan_city_ids, cityId);
    }

    private static boolean isCityIn(int arrayId, int cityId) {
        Context context = SystemUtil.getContext();
        if (context == null) {
            return false;
        }
        for (int id : context.getResources().getIntArray(arrayId)) {
            if (id == cityId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChinese(String lang) {
        return lang != null && lang.toLowerCase().startsWith("zh");
    }

    public static boolean isChineseCN(String lang) {
        return "zh-CN".equalsIgnoreCase(lang);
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
