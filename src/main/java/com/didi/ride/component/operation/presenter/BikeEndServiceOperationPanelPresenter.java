/*
 * Sets up the operation panel after a bike ride has ended, holding a single report-repair item,
 * and handles clicks on that item. A click sends a trace and, when an order exists, opens the
 * repair web page for it. The whole panel is hidden whenever the environment service reports
 * enabled.
 */
package com.didi.ride.component.operation.presenter;

import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.SecondaryOperationItems;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BikeEndServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    public BikeEndServiceOperationPanelPresenter(BusinessContext bizCtx) {
        super(bizCtx);
    }

    @Override
    protected void onArgumentsParsed(Bundle arguments) {
        super.onArgumentsParsed(arguments);
        setupOperationPanel();
    }

    private void setupOperationPanel() {
        List<OperationItem> list = new ArrayList<>();
        list.add(SecondaryOperationItems.reportRepairIconItem);
        operationView.showOperations(list);
        // The list is given to the view before this check, so the view receives it whether or not
        // the panel is then hidden.
        if (BizServices.getEnv().isEnabled()) {
            operationView.hide();
        }
    }

    @Override
    protected void onBizTypeChanged(int bizType) {
    }

    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isChecked) {
        // The base class handles the click first; this class then reacts only to the repair item.
        super.onOperationItemClick(operationItem, isChecked);
        if (operationItem == SecondaryOperationItems.reportRepairIconItem) {
            // Sent on every repair click, even when there is no order and nothing opens.
            RideTrace.createEvent("ride_paid_button_ck").putInt("type", 1).send();

            HTOrder order = OrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // This ended-ride panel passes status 4, and the URL is built by HtwUrls from the
                // order's string id.
                params.url = HtwUrls.buildRepairUrl(order.bikeId, order.getOrderIdString(), "broken", 4);
                params.showRefresh = false;
                params.showClose = false;
                params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(context, params);
            }
        }
    }
}
