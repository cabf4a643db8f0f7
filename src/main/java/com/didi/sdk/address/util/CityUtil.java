/*
 * Drops a trailing localized city suffix from a name for display. Null or empty input gives an
 * empty string.
 */
package com.didi.sdk.address.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.R;

public class CityUtil {
    public static String getDisplayCityName(Context context,CharSequence sourceCityName) {
        String destCityName="";
        if (!TextUtils.isEmpty(sourceCityName)) {
            CharSequence lastChar = sourceCityName.subSequence(sourceCityName.length() - 1, sourceCityName.length());
            // The suffix is dropped only when the name is longer than two characters. A
            // three-character name ending in it becomes two characters, and a two-character name
            // keeps it.
            if (context.getResources().getString(R.string.one_address_city).equals(lastChar) && sourceCityName.length()>2) {
                sourceCityName = sourceCityName.subSequence(0, sourceCityName.length() - 1);
            }
            destCityName=sourceCityName.toString();
        }
        return destCityName;
    }
}
