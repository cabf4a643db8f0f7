/*
 * Adds unlock-status handling to the base info-window presenter and otherwise draws nothing. A
 * LOC_WAIT status hides the center marker. Any other status sets the inherited infoWindowEnabled
 * flag. updateInfoWindow is left empty.
 */
package com.didi.ride.component.mapinfowindow.onservice;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.mapinfowindow.RideBaseInfoWindowPresenter;

/**
 * 骑行服务中的地图气泡
 */
public class RideOnServiceInfoWindowPresenter extends RideBaseInfoWindowPresenter {

    public RideOnServiceInfoWindowPresenter(Context context, boolean isBikeMode) {
        super(context, isBikeMode);
    }

    @Override
    protected void bindViewModels(Bundle savedInstanceState) {
        super.bindViewModels(savedInstanceState);
    }

    @Override
    protected void onUnlockStatusChanged(UnlockStatusViewModel.UnlockStatus newStatus) {
        // The base handler runs first, so on non-LOC_WAIT statuses the flag set below is the value
        // left after this call.
        super.onUnlockStatusChanged(newStatus);
        if (newStatus == UnlockStatusViewModel.UnlockStatus.LOC_WAIT) {
            hideCenterMarker();
        } else {
            infoWindowEnabled = true;
        }
    }

    @Override
    protected void updateInfoWindow() {

    }
}
