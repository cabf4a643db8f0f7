package com.didi.ride.component.redpack.presenter;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.ui.widget.HTRedPackWindow;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.biz.viewmodel.RideRedPackViewModel;
import com.didi.sdk.app.BusinessContext;

public class RideRedPackPresenter extends AbsRideRedPackPresenter {

    private RideRedPackViewModel viewModel;
    private BusinessContext businessContext;
    private boolean bike;

    /**
     * bike is passed to the red pack request and selects the bike or ebike variant.
     */
    public RideRedPackPresenter(BusinessContext context, boolean bike) {
        super(context.getContext());
        this.businessContext = context;
        this.bike = bike;
    }

    @Override
    protected void onCreate(Bundle params) {
        super.onCreate(params);
        observeRedPack();
    }

    /**
     * The observer must be registered before requestRedPack, so that the response is delivered to
     * showRedPackWindow. It is bound to the host lifecycle and stops when the host is destroyed.
     */
    private void observeRedPack() {
        viewModel = ViewModelHelper.getViewModel(getHost(), RideRedPackViewModel.class);
        viewModel.getRedPackData().observe(getHost(), new Observer() {
            @Override
            public void onChanged(Object val) {
                onRedPackChanged((RedpackModel) val);
            }

            public void onRedPackChanged(RedpackModel redpackModel) {
                showRedPackWindow(redpackModel);
            }
        });
        viewModel.requestRedPack(bike);
    }

    private void showRedPackWindow(RedpackModel redpackModel) {
        // A null model means no red pack is available, and nothing is shown.
        if (redpackModel == null) {
            return;
        }
        HTRedPackWindow redPackWindow = new HTRedPackWindow();
        redPackWindow.setRedPack(redpackModel);
        // The window is shown only when the host can dispatch dialog events. Otherwise the model
        // is dropped silently.
        if (getHost() instanceof DialogEventDispatcher) {
            redPackWindow.setDialogEventDispatcher((DialogEventDispatcher) getHost());
            businessContext.getNavigation().showDialog(redPackWindow);
        }
    }
}
