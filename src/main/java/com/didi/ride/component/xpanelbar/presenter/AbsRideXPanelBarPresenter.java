/*
 * Presenter for the panel bar: when added, it gets the ride panel view model for its host and
 * shows or hides the bar whenever the model's panel-enable value changes.
 */
package com.didi.ride.component.xpanelbar.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.viewmodel.RideXPanelViewModel;
import com.didi.ride.component.xpanelbar.view.XPanelBarView;

public class AbsRideXPanelBarPresenter extends IPresenter<XPanelBarView> {

    public AbsRideXPanelBarPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        observeXPanelViewModel();
    }

    private void observeXPanelViewModel() {
        RideXPanelViewModel model = ViewModelHelper.getViewModel(getHost(),
                RideXPanelViewModel.class);
        // With the host as lifecycle owner, updates follow the host's lifecycle, and a null value
        // leaves the bar as it is.
        model.getPanelEnableData().observe(getHost(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null) {
                    view.setBarVisible(aBoolean);
                }
            }
        });
    }
}
