/*
 * Removes a trailing city suffix, read from a string resource, from city names longer than two
 * characters.
 */
package com.didi.sdk.address.helper;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.R;

/**
 * 转化城市名称
 */
public class CityNameUtil {

    public static String stripCitySuffix(Context context, CharSequence cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }

        // The name is non-empty here, so length minus one is a valid index; a non-null context is
        // needed from this point on.
        CharSequence suffix = cityName.subSequence(cityName.length() - 1, cityName.length()); //取出最后一个字符
        // The length check keeps two-character names whole; for example, a three-character name
        // ending in the suffix comes back as its first two characters.
        if (context.getResources().getString(R.string.one_address_city).equals(suffix)
                && cityName.length() > 2) {
            //移除末尾的城市后缀
            cityName = cityName.subSequence(0, cityName.length() - 1);
        }

        return cityName.toString();
    }

}
