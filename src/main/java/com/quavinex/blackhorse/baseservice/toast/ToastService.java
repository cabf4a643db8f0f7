package com.quavinex.blackhorse.baseservice.toast;

import android.content.Context;

import android.widget.Toast;

import com.didi.bike.services.ServiceInitializer;

public interface ToastService extends ServiceInitializer {

    /**
     * Returns the toast without showing it; the caller calls show().
     */
    Toast makeToast(ToastType type, CharSequence message);

    /**
     * Services that take their context as a Service does get it through init.
     */
    default void attachContext(Context context) {
        init(context);
    }
}
