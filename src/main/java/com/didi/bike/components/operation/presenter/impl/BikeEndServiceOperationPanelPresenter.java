/*
 * Builds the HTW end-of-ride operation panel with a single report-repair entry and handles its
 * click. On add, it renders the panel and, in debug environments, shows the debug kit's floating
 * entry. Clicking the entry while a current order exists reports a bike_end_ck trace with type 2.
 * It then opens a repair web page for that bike and order.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.ammox.ridecomps.debug.DebugHelperService;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.SecondaryOperationItems;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 结束页操作项
 */
public class BikeEndServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {
    public BikeEndServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        refreshOperationItems();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void onBizTypeChanged(int bizType) {}

    private void refreshOperationItems() {
        List<OperationItem> operationItems = new ArrayList<OperationItem>();
        operationItems.add(SecondaryOperationItems.reportRepairIconItem);
        // The debug check runs after the panel is shown, each time the panel is refreshed.
        mView.showOperations(operationItems);
        // debug入口: the debug kit's floating entry
        if (BizServices.getEnv().isDebug()) {
            AmmoxServiceManager.getInstance().getService(DebugHelperService.class).showDokit();
        }
    }

    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isFastClick) {
        // The base handling runs first for every item, before the item check.
        super.onOperationItemClick(operationItem, isFastClick);
        if (operationItem == SecondaryOperationItems.reportRepairIconItem) {
            HTOrder order = OrderManager.getInstance().getCurrentOrder();
            // Both the trace and the page need an order, so without one the click does nothing
            // more.
            if (order != null) {
                Trace.create("bike_end_ck").put("type", 2).report();
                WebPageParams webPageParams = new WebPageParams();
                // The URL carries the bike id, the order id string, a fixed "broken" tag and the
                // value 4.
                webPageParams.url = HtwUrls.buildRepairUrl(order.bikeId, order.getOrderIdString(), "broken", 4);
                // The page is immersive only when running as the independent app.
                webPageParams.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                webPageParams.showRefresh = false;
                webPageParams.showClose = false;
                RideNavigator.openWebPage(mContext, webPageParams);
            }
        }
    }
}
