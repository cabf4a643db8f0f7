package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;

import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

/**
 * The qualification interrupt page: its button result goes to the unlock handler by page type.
 */
public class QualifyPresenter extends RideAbsInterruptPresenter {

    public QualifyPresenter(Context context) {
        super(context);
    }
}
