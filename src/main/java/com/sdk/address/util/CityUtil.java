package com.sdk.address.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Text helpers of the address picker's city list.
 */
public class CityUtil {

    /**
     * The name with each occurrence of the search text (ignoring case) drawn in the given colour; the
     * plain name when either is empty.
     */
    public static CharSequence findSearch(int color, String name, String searchText) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(searchText)) {
            return name;
        }
        SpannableString result = new SpannableString(name);
        String lowerName = name.toLowerCase(Locale.ROOT);
        String lowerSearch = searchText.toLowerCase(Locale.ROOT);
        int start = lowerName.indexOf(lowerSearch);
        while (start >= 0) {
            int end = start + lowerSearch.length();
            result.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerName.indexOf(lowerSearch, end);
        }
        return result;
    }
}
