package com.didi.payment.auth.feature.verify.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Turns a pay method's description into display text. As in the pay pages' amount texts, a part
 * marked with braces ("pay {1 yuan} less") is emphasised, here in bold, and the braces are
 * dropped; a brace without its pair stays as it is.
 */
public class DescFormatter {

    public static CharSequence format(String desc) {
        if (desc == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        while (from < desc.length()) {
            int open = desc.indexOf('{', from);
            int close = open < 0 ? -1 : desc.indexOf('}', open + 1);
            if (open < 0 || close < 0) {
                builder.append(desc, from, desc.length());
                break;
            }
            builder.append(desc, from, open);
            int start = builder.length();
            builder.append(desc, open + 1, close);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
        }
        return builder;
    }
}
