package com.didi.payment.creditcard.base.utils;

import android.content.Context;

/**
 * Small text and size helpers of the payment pages.
 */
public class PaymentTextUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** The text without any whitespace; null stays null. */
    public static String replaceAllSpace(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }
}
