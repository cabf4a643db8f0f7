package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

/**
 * The app update interrupt page: update (to the app market) or skip, handled by the unlock
 * handler by page type.
 */
public class RideAppUpdatePresenter extends RideAbsInterruptPresenter {

    public RideAppUpdatePresenter(Context context) {
        super(context);
    }
}
