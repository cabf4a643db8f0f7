/*
 * Interrupt presenter that adds nothing of its own, so all its behavior comes from
 * RideAbsInterruptPresenter.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public class CommonErrorPresenter extends RideAbsInterruptPresenter {

    public CommonErrorPresenter(Context context) {
        super(context);
    }
}
