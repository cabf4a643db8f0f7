/*
 * Builds and handles the operation panel shown while an unlock request is awaiting its result. The
 * item list is fixed when the panel is added: the wait-response repair item and customer service.
 * Each click reads the current order from the order manager. It then sends a tracking event,
 * chosen by whether that order has timed out, and opens the matching web page. onEvent and
 * onActivityResult add nothing to the parent's behaviour.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LatLng;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ebike.analytics.EbikeTracker;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.web.WebUrlBuilder;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.OperationItems;
import com.didi.ride.component.operation.model.WaitRspOperationItems;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.component.operation.view.OperationPanelView;
import com.didi.ride.util.RideRouter;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;

public class BHWaitRspOperationPanelPresenter extends AbsCommonOperationPanelPresenter implements BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> {

    public BHWaitRspOperationPanelPresenter(BusinessContext businessInfo) {
        super(businessInfo);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The list is set once here and never changes afterwards.
        initOperationItems(savedInstanceState);
    }

    private void initOperationItems(Bundle savedInstanceState) {
        ArrayList<OperationItem> list = new ArrayList<>();
        // The repair item uses the WaitRspOperationItems constant, so the click handler must match
        // that instance, not OperationItems.REPAIR.
        list.add(WaitRspOperationItems.REPAIR);
        list.add(OperationItems.CUSTOM_SERVICE);
        ((OperationPanelView) mView).setOperationItems(list);

    }

    /**
     * Every event is ignored.
     */
    @Override
    public void onEvent(String key, BaseEventPublisher.Event data) {

    }

    @Override
    protected void onRemove() {
        super.onRemove();


    }

    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isUIAction) {
        super.onOperationItemClick(operationItem, isUIAction);

        // Read once per click and possibly null; each branch below checks it before use.
        BHOrder order = BHOrderManager.getInstance().getOrder();

        if (operationItem == WaitRspOperationItems.REPAIR) {
            // Tracking only happens when both the order and its state exist; Timeout gives the
            // unlock-fail event and any other state gives the plain unlock event.
            if (order != null && order.getState() != null) {
                if (order.getState() == BHState.Timeout) {
                    EbikeTracker.track("ebike_p_unlockfail_repair_ck").send(mContext);
                } else {
                    EbikeTracker.track("ebike_p_unlock_repair_ck").send(mContext);
                }
            }
            if (order != null) {
                //跳转H5
                int src = 0;
                String illegalParking = "broken";
                // Switching on an enum dereferences the state, so a null state skips it and keeps src 0.
                if (order.getState() != null) switch (order.getState()) {
                    case Unlocking:
                        src = 1;
                        break;
                    case Riding:
                        src = 2;
                        break;
                    case Timeout:
                        src = 5;
                        break;
                    // Any other state, for example TempLock, keeps src at 0.
                    default:
                        break;
                }
                WebViewService.WebViewParams webViewParams = new WebViewService.WebViewParams();
                webViewParams.url = WebUrlBuilder.buildRepairUrl(order.bikeId, order.getCityId(), illegalParking, src);
                webViewParams.showNavBar = false;
                webViewParams.showLoading = false;
                // True only when the app environment is INDEPENDENT_APP.
                webViewParams.isIndependentApp = AmmoxServices.envService().getAppEnv()
                        == AppEnvService.AppEnv.INDEPENDENT_APP;

                RideRouter.open(mContext, webViewParams);
            }
        } else if (operationItem == OperationItems.CUSTOM_SERVICE) {
            // Same rule as repair: no event at all when the order or its state is missing.
            if (order != null && order.getState() != null) {
                if (order.getState() == BHState.Timeout) {
                    EbikeTracker.track("ebike_p_unlockfail_customService_ck").send(mContext);
                } else {
                    EbikeTracker.track("ebike_p_unlock_customService_ck").send(mContext);
                }
            }
            // Customer service opens even without an order.
            final LatLng latLng = AmmoxServices.locationService().getLastLocation();
            WebViewService.WebViewParams webViewParams = new WebViewService.WebViewParams();
            webViewParams.url = WebUrlBuilder.buildCustomServiceUrl(AmmoxServices.userService().getUid(),
                    latLng.lat, latLng.lng, order != null ? order.orderId : 0L, "app_ddcck_xcz");
            webViewParams.showNavBar = false;
            webViewParams.showLoading = false;
            RideRouter.open(mContext, webViewParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is added beyond the parent's handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPanelStateChanged(int state) {
    }
}
