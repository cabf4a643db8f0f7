/*
 * Toast service contract: makeToast returns a Toast for a type and text, and showToast takes the
 * same arguments but returns nothing.
 */
package com.didi.bike.services.toast;

import com.quavinex.blackhorse.baseservice.toast.ToastType;
import android.widget.Toast;

import com.didi.bike.services.Service;

public interface ToastService extends Service {

    Toast makeToast(ToastType type, CharSequence charSequence);

    void showToast(ToastType type, CharSequence charSequence);

}
