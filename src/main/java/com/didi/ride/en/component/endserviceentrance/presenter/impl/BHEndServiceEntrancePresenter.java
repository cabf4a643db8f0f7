/*
 * End-service entrance variant that keeps the base behaviour and, once added, looks up the host's
 * BH lock view model into a field.
 */
package com.didi.ride.en.component.endserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.viewmodel.lock.RideBHLockViewModel;
import com.didi.ride.en.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;

public class BHEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {
    /**
     * Null until onAdd runs, since the host is only used there.
     */
    private RideBHLockViewModel lockViewModel;

    public BHEndServiceEntrancePresenter(Context context, int entranceType) {
        super(context, entranceType);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        lockViewModel = ViewModelHelper.getViewModel(getHost(), RideBHLockViewModel.class);
    }
}
