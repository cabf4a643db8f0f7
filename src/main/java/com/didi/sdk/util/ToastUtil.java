/*
 * Shows a short INFO toast through ToastHelper.show; show(int) resolves the resource itself with
 * getString, so it needs a non-null context and a valid id.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast of a text or string resource.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        ToastHelper.show(context, ToastHelper.IconType.INFO, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        ToastHelper.show(context, ToastHelper.IconType.INFO, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
