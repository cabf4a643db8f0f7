package com.didi.ride.component.redpack.presenter;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.ride.beatles.BeatlesEndServiceModule;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideRedPackViewModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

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
        // The tree's red-packet window is the one RedPackManager shows: it draws the packet
        // itself through HTGotRedPackReq, so no dialog dispatcher from the host is needed.
        // Without a navigation the model is dropped silently. bizType follows the page's
        // business: 1 for bike, 2 otherwise; this page has no CMS content to report.
        INavigation navigation = businessContext.getNavigation();
        if (navigation == null) {
            return;
        }
        String orderId = String.valueOf(RideOrderManager.getInstance().getOrderId());
        String uid = BizServices.getShare().getUid();
        BeatlesEndServiceModule.RedPackManager.showRedPack(redpackModel, navigation, orderId, uid,
                "", bike ? 1 : 2);
    }
}
