/*
 * Dialog-event view whose arrow icon drawable can be set by the caller.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.graphics.drawable.Drawable;

import com.didi.onecar.base.DialogEventDispatcher;

public interface InfoConfirmArrowView extends DialogEventDispatcher {

    void setArrowIcon(Drawable drawable);
}
