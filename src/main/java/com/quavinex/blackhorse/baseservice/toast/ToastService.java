package com.quavinex.blackhorse.baseservice.toast;

import android.widget.Toast;

import com.didi.bike.services.ServiceInitializer;

public interface ToastService extends ServiceInitializer {

    /**
     * Returns the toast without showing it; the caller calls show().
     */
    Toast makeToast(ToastType type, CharSequence message);
}
