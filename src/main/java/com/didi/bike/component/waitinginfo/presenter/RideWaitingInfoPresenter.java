/*
 * Presenter for the waiting screen. Once added, it observes riding info from the host's
 * RideRidingInfoViewModel and writes the fee time, rounded up to whole minutes, into the view. A
 * question click builds a customer-service page URL from the passport token, the current map
 * location and the current order id, then opens it through BizRouter.
 */
package com.didi.bike.component.waitinginfo.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.R;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.riding.RideRidingInfoViewModel;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.didi.bike.htw.util.HtwUrls;
import com.quavinex.blackhorse.data.riding.RideRidingInfo;

public class RideWaitingInfoPresenter extends AbsWaitingInfoPresenter {

    public RideWaitingInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Subscribes on add with the host as lifecycle owner, so LiveData delivers updates only
        // while the host is active.
        observeRidingInfo();
    }

    @Override
    public void onQuestionClicked() {
        PassportService component = ServiceManager.getInstance().getService(mContext, PassportService.class);
        MapService lProxy = ServiceManager.getInstance().getService(mContext, MapService.class);
        // Location is read at click time, and its latitude and longitude go into the page URL.
        PositionInfo local = lProxy.getLocation();
        WebViewModel webModel = new WebViewModel();

        //获取客服使用页面
        String whtmlURL = HtwUrls.buildPoiPageUrl(
                component.getToken(), local.latitude, local.longitude, BikeOrderManager.getInstance().getOrderId(), "app_hmck_dc_xcz_chat");
        webModel.url = whtmlURL;
        BizRouter.getInstance().showWebPage(WebViewUtil.getBundle(webModel.url));
    }

    /**
     * 绑定骑行信息
     */
    private void observeRidingInfo() {
        RideRidingInfoViewModel viewModel = ViewModelGenerator
                .getViewModel(getHost(), RideRidingInfoViewModel.class);
        // A raw Observer, so the value is cast to RideRidingInfo in onChanged; a null value is
        // passed on and ignored by showWaitingTime.
        viewModel.getInfoLiveData().observe(getHost(), new Observer() {
            @Override
            public void onChanged(@Nullable Object rideRidingInfo) {
                onInfoChanged((RideRidingInfo) rideRidingInfo);
            }

            public void onInfoChanged(@Nullable RideRidingInfo info) {
                showWaitingTime(info);
            }

        });
    }

    /**
     * 显示计时文案
     */
    private void showWaitingTime(RideRidingInfo info) {
        if (info == null) {
            return;
        }

        // Rounds seconds up to minutes: 125 s gives 2 + 1 = 3, 120 s gives exactly 2, and 0 gives
        // 0.
        long rideTime = info.feeTime / 60 + (info.feeTime % 60 == 0 ? 0 : 1);
        String formatTime = rideTime + "";
        // The minute count fills the placeholder in the time format string.
        mView.setTimeText(String.format(mContext.getString(R.string.comp_ride_time_format), formatTime));
    }

}
