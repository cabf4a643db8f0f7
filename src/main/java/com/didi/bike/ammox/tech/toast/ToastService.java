/*
 * Declares a service that shows a message as a toast of a given ToastType.
 */
package com.didi.bike.ammox.tech.toast;

import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface ToastService extends AmmoxService {

    void showToast(ToastType toastType, CharSequence msg);
}
