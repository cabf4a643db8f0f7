/*
 * Entrance presenter for bike or ofo trips without a riding order. When the current HT order's
 * close way is secondary, it shows the entrance with only the return button. Otherwise it hides
 * the whole view. It then hides the view once the order from the riding view model counts as
 * riding pre-finish. A return click reports the base trace, then starts the return in
 * RideHTReturnViewModel. Temp-lock callbacks do nothing, because this presenter never shows that
 * button.
 */
package com.didi.ride.component.endserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.util.RideBizUtil;

public class HTEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {

    public HTEndServiceEntrancePresenter(Context context, int orderStatus) {
        super(context, orderStatus);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Read once when the presenter is added. A later change of close way does not re-show the
        // view.
        if (RideOrderManager.getInstance().getCurrentHtOrder().isCloseWaySecondary()) {
            view.getView().setVisibility(View.VISIBLE);
            view.showReturnButtonOnly();
        } else {
            view.getView().setVisibility(View.GONE);
        }
        bindViewModels();
    }

    private void bindViewModels() {
        RideHTWRidingViewModel ridingViewModel = ViewModelHelper.getViewModel(getFragment(), RideHTWRidingViewModel.class);
        ridingViewModel.getOrderLiveData().observe(getFragment(), new Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder order) {
                // The observer can only hide the view. Nothing in this presenter makes it visible
                // again after that.
                if (RideBizUtil.isRidingPreFinish(order)) {
                    view.getView().setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onReturnBikeClick() {
        super.onReturnBikeClick();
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
