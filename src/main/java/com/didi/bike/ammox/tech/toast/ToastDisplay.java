package com.didi.bike.ammox.tech.toast;

import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.didi.bike.ammox.AmmoxService;

/**
 * Service that shows a typed toast message.
 */
public interface ToastDisplay extends AmmoxService {

    /**
     * show toast
     *
     * @param type toast type
     * @param msg  toast text
     */
    void show(ToastType type, CharSequence msg);
}
