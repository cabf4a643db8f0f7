/*
 * Shows a toast for success or info messages, choosing the long or short ToastHelper call by
 * message length; each int overload resolves the string resource through the Context and passes it
 * to its String overload.
 */
package com.didi.payment.base.view;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;

public class PayBaseToast {

    /**
     * 显示成功信息
     *
     * @param context
     * @param resid
     */
    public static void showSucc(Context context, int resid) {
        String msg = context.getString(resid);
        showSucc(context, msg);
    }

    /**
     * 显示成功信息
     *
     * @param context
     * @param msg
     */
    public static void showSucc(Context context, String msg) {
        // The test is strictly more than 20 characters, so a 20-character message gets the short
        // form and a 21-character one the long form; a null msg throws NullPointerException here.
        if (msg.length() > 20) {
            ToastHelper.showLongCompleted(context, msg);
        } else {
            ToastHelper.showShortCompleted(context, msg);
        }
    }

    /**
     * 显示信息
     *
     * @param context
     * @param resid
     */
    public static void showInfo(Context context, int resid) {
        String msg = context.getString(resid);
        showInfo(context, msg);
    }

    /**
     * 显示信息
     *
     * @param context
     * @param msg
     */
    public static void showInfo(Context context, String msg) {
        // Same 20-character threshold as showSucc, applied to the info toasts.
        if (msg.length() > 20) {
            ToastHelper.showLongInfo(context, msg);
        } else {
            ToastHelper.showShortInfo(context, msg);
        }

    }
}
