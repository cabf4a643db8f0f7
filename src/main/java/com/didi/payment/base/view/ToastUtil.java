/*
 * Shows toasts through ToastHelper, using the long duration for messages over 20 characters and
 * the short one otherwise.
 */
package com.didi.payment.base.view;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;

public class ToastUtil {

    /**
     * Resolves the resource first, so the same length rule applies.
     */
    public static void showToast(Context c, int resId) {
        showToast(c, c.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        // Example: a 20-character message gets a short toast and a 21-character one a long toast;
        // a null msg throws.
        if (msg.length() > 20) {
            ToastHelper.showLongToast(context, msg);
        } else {
            ToastHelper.showShortToast(context, msg);
        }
    }

    public static void showAdaptiveToast(Context context, String msg) {
        if (msg.length() > 20) {
            ToastHelper.showLongAdaptiveToast(context, msg);
        } else {
            ToastHelper.showShortAdaptiveToast(context, msg);
        }
    }
}
