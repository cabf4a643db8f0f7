/*
 * Answers country and language questions from short code strings, and reads the trip country from
 * the header parameters supplied by PayBridge. The is-China, is-Hong-Kong and is-English checks
 * match the code anywhere in the uppercased input, while isDomesticTrip and isJapanTrip compare
 * the whole trip country ignoring case. getTripCountry returns "" when no usable value exists, and
 * the trip-based checks build on that.
 */
package com.didi.sdk.payment.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.pay.base.PayBridge;

import java.util.HashMap;

/**
 * 国家相关
 */
@Deprecated
public class CountryUtils {

    /**
     * 是否中国
     * @param countryId
     * @return
     */
    public static boolean isChina(String countryId) {
        // Substring match after uppercasing, so "cn" and any string containing "CN" both count.
        boolean isChina = !TextUtils.isEmpty(countryId) && countryId.toUpperCase().contains("CN");
        return isChina;
    }

    /**
     * 是否香港
     * @param countryId
     * @return
     */
    public static boolean isHongKong(String countryId) {
        boolean isHongKong = !TextUtils.isEmpty(countryId) && countryId.toUpperCase().contains("HK");
        return isHongKong;
    }

    /**
     * Whether the trip is in Hong Kong, by the trip country of the request headers.
     */
    public static boolean isHkRegion(Context context) {
        // Goes through the substring match of isHongKong, so any trip country containing "HK"
        // counts, unlike the exact match in isDomesticTrip.
        return isHongKong(getTripCountry(context));
    }

    /**
     * 是否英文
     * @param language
     * @return
     */
    public static boolean isEnglish(String language) {
        boolean isEnglish = !TextUtils.isEmpty(language) && language.toUpperCase().contains("EN");
        return isEnglish;
    }

    /**
     * 获取行程国家code
     */
    public static String getTripCountry(Context context) {
        String tripCountry = "";

        // Falls back to "" when the map is null, the key is absent or the value is not a String.
        HashMap<String, Object> paramsMap = PayBridge.getInstance().getHeaderParams(context);
        if (paramsMap != null) {
            Object trip_country = paramsMap.get("trip_country");
            if (trip_country != null && trip_country instanceof String) {
                tripCountry = (String) trip_country;
            }
        }
        return tripCountry;
    }

    /**
     * 是否境内行程
     * @return
     */
    public static boolean isDomesticTrip(Context context) {
        String tripCountry = CountryUtils.getTripCountry(context);
        // A missing trip country arrives as "" from getTripCountry, so it is treated as domestic.
        boolean isDomesticTrip = "".equalsIgnoreCase(tripCountry)
                || "CN".equalsIgnoreCase(tripCountry)
                || "HK".equalsIgnoreCase(tripCountry)
                || "TW".equalsIgnoreCase(tripCountry);
        return isDomesticTrip;
    }

    /**
     * 是否日本行程
     * @return
     */
    public static boolean isJapanTrip(Context context) {
        String tripCountry = CountryUtils.getTripCountry(context);
        boolean isJapanTrip = "JP".equalsIgnoreCase(tripCountry);
        return isJapanTrip;
    }

    public static boolean isSpecialCode(int countryCode) {
        return countryCode == 357;
    }
}
