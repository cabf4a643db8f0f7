package com.didi.didipay.pay.util;

import android.content.Context;
import android.widget.Toast;

import com.toast.safe.compat.ToastHelper2;

public class ToastUtils {

    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg, int duration) {
        // Uses the application context, so no Activity is held by the toast. Display goes through
        // ToastHelper2.
        ToastHelper2.show(Toast.makeText(context.getApplicationContext(), msg, duration));
    }
}
