/*
 * Abstract base tying a BaseUnlockPresenter on an UnlockInfoConfirmView to the panel's click
 * callbacks; subclasses supply each listener method.
 */
package com.didi.bike.components.search;

import android.content.Context;

import com.didi.ride.component.interrupt.infoconfirm.BaseUnlockPresenter;

/**
 * 搜索
 */
public abstract class AbsSearchUnlockInfoConfirmPresenter extends BaseUnlockPresenter<UnlockInfoConfirmView>
        implements UnlockInfoConfirmListener {

    public AbsSearchUnlockInfoConfirmPresenter(Context context) {
        super(context);
    }
}
