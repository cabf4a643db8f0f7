/*
 * Entrance presenter for bike or ofo when a riding order exists. It shows only the return button.
 * On a click it reports the base trace, starts the bike return scan, and then starts the return in
 * RideHTReturnViewModel. Temp-lock callbacks do nothing, since that button stays hidden.
 */
package com.didi.ride.component.endserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.manager.RideBikeReturnScanManager;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.didi.ride.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;

public class SLEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {

    public SLEndServiceEntrancePresenter(Context context, int orderStatus) {
        super(context, orderStatus);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        view.showReturnButtonOnly();
    }

    @Override
    public void onReturnBikeClick() {
        super.onReturnBikeClick();
        // The scan starts before startReturn, so both run from the same click.
        RideBikeReturnScanManager.getInstance().startScan(false);
        RideHTReturnViewModel returnViewModel = ViewModelHelper.getViewModel(getFragment(), RideHTReturnViewModel.class);
        returnViewModel.startReturn(context, false);
    }

    @Override
    public void onTempLockClick() {
        //do nothing
    }

    @Override
    public void onTempUnlockClick() {
        //do nothing
    }
}
