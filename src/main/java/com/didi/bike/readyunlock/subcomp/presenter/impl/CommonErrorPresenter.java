/*
 * Interrupt page presenter that adds nothing; results, traces and back handling come from the
 * base.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;

public class CommonErrorPresenter extends RideAbsInterruptPresenter {

    public CommonErrorPresenter(Context context) {
        super(context);
    }

}
