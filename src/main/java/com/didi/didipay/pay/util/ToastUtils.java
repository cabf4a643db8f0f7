package com.didi.didipay.pay.util;

import android.content.Context;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;

public class ToastUtils {

    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg, int duration) {
        // Uses the application context, so no Activity is held by the toast. Display goes through
        // ShadowToast.
        ShadowToast.show(Toast.makeText(context.getApplicationContext(), msg, duration));
    }
}
