/*
 * Tracks homing clicks and opens the repair and customer-service web pages using the current ride
 * order.
 */
package com.didi.ride.component.mapwidget.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.CustomerServiceConfig;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideNavigator;

public class RideBookingMapWidgetPresenter extends AbsMapWidgetPresenter {
    private boolean isHtwOrder;

    public RideBookingMapWidgetPresenter(Context context, boolean isHtwOrder) {
        super(context);
        this.isHtwOrder = isHtwOrder;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        boolean showCustomerService = CustomerServiceConfig.isCustomerServiceEnabled();

        // Customer-service visibility follows the remote config, while the other two buttons are
        // always shown.
        view.setButtonsVisible(showCustomerService, true, true);
    }

    /**
     * 重置地图时的埋点
     */
    @Override
    protected void traceHomingClick() {
        RideTrace.track("ride_riding_homing_ck");
    }

    @Override
    public void onRepairClick() {
        // The click is tracked before the order check, so it is recorded even when no page opens.
        RideTrace.track("ride_reserving_broken_ck");

        // The bike ID and order ID are read from the ebike order, so this path does nothing
        // when no ebike order exists.
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order == null) {
            return;
        }

        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        params.url = EbikeUrls.hamRepairsUrl(order.bikeId, order.getOrderIdText(), "broken", 7);
        params.showRefresh = false;
        params.showClose = false;
        // The repair page opens with refresh and close controls hidden, and it is immersive only
        // in the independent app.
        params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;

        RideNavigator.openWebPage(context, params);
    }

    @Override
    public void onCustomServiceClick() {
        RideTrace.track("ride_reserving_service_ck");

        LocationInfo location = BizServices.getLocation().getLastLocation();

        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        // The source tag here is fixed rather than chosen by app environment, and the order id
        // comes from RideOrderManager instead of BHOrderManager.
        params.url = EbikeUrls.helpUrl(BizServices.getShare().getUid(), location.latitude, location.longitude,
                RideOrderManager.getInstance().getOrderId(), "app_ddcck_xcz");
        params.showRefresh = false;
        params.showClose = false;

        RideNavigator.openWebPage(context, params);
    }

}
