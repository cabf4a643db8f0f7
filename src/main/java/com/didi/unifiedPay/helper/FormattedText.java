/*
 * Text helpers. There are static checks and formatters for blank strings, floats, cent amounts,
 * "&#10;" entities and URL query parameters. There is also a SpannableStringBuilder that keeps its
 * source text so regex matches found in it can receive size spans on the builder.
 */
package com.didi.unifiedPay.helper;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.didi.sdk.util.StringUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormattedText extends SpannableStringBuilder {
    public FormattedText(CharSequence text) {
        super(text);
        this.text = text;
    }

    private CharSequence text;

    public static boolean isBlankString(String string) {
        if (string == null) {
            return true;
        }
        string = string.trim();
        // The literal word "null" counts as blank after trimming, so " null " is blank.
        return string.length() == 0 || string.equals("null");
    }

    public static boolean isBlankText(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        return isBlankString(cs.toString());
    }

    //the first two digits after the decimal point are retained.
    public static String formatFloat05(float value) {
        if (Float.isNaN(value)) {
            return "0";
        }
        // DecimalFormat uses the default locale, so grouping and separators follow it. Values
        // round to at most two decimals, for example 3.456f gives "3.46" and 2.5f gives "2.5".
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        return decimalFormat.format(value);
    }


    public static String formatCents(long priceCents) {
        // 1234 cents becomes 12.34 and formats as "12.34". Zero short-cuts to "0.00".
        // String.format follows the default locale's decimal separator.
        float price = priceCents / 100f;
        if (price == 0) {
            return "0.00";
        }
        return String.format("%.2f", price);
    }

    public SpannableStringBuilder scaleNumbers(float size) {
        Pattern pattern = Pattern.compile("(([0-9]*\\.?[0-9]+)*,?[0-9]*)");
        // Matching runs over the stored source text, and spans are set on this builder at the same
        // offsets.
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            applySize(size, start, end);
        }
        return this;
    }

    private void applySize(float size, int start, int end) {
        setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static String unescapeNewlines(String escapedString) {
        if (StringUtils.isEmpty(escapedString)) {
            return escapedString;
        }
        // Only the "&#10;" entity is turned into a newline; other entities stay as they are.
        return escapedString.replace("&#10;", "\n");
    }

    public static String appendQueryParam(String url, String paramName, String queryParam) {
        // With an empty url or paramName, the url comes back unchanged. Otherwise the value is
        // appended and encoded by Uri.Builder, so "pay?a=1" with b=2 gives "pay?a=1&b=2".
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(paramName)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(paramName, queryParam);
            return builder.build().toString();
        }
        return url;
    }
}
