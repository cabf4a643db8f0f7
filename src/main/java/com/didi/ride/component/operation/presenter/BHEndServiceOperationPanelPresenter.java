/*
 * Operation panel for an ebike end-service page that shows repair and customer service items.
 * After the base onAdd runs, it keeps the arguments bundle and shows the two items. Each click
 * goes through the base intercept check and is then matched by reference against the shared items.
 * The matched item sends a trace event of type 1 or 2 and opens a web page.
 */
package com.didi.ride.component.operation.presenter;

import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.PrimaryOperationItems;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHEndServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    private Bundle arguments;

    public BHEndServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        this.arguments = bundle;
        setupItems();
    }

    private void setupItems() {
        List<OperationItem> operationItemList = new ArrayList<>();
        operationItemList.add(PrimaryOperationItems.repairItem);
        operationItemList.add(PrimaryOperationItems.customServiceItem);
        view.showOperations(operationItemList);
    }


    @Override
    public void onItemClick(OperationItem checkedItem, boolean isCheckbox) {
        super.onItemClick(checkedItem, isCheckbox);
        if (checkedItem == PrimaryOperationItems.repairItem) {
            // Type 1 marks repair and type 2 marks customer service within the same
            // ride_paid_button_ck event.
            RideTrace.createEvent("ride_paid_button_ck").putInt("type", 1).send();
            //报告故障
            BHOrder curOrder = BHOrderManager.getInstance().getCurrentOrder();
            // Without a current order the trace event is still sent, but no page opens.
            if (curOrder != null) {
                WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
                String orderId = curOrder.getOrderIdText();
                // This uses the same repair URL builder as the booking panel, with 4 as the last
                // argument instead of 7.
                webPageParams.url = EbikeUrls.hamRepairsUrl(curOrder.bikeId, orderId, "broken", 4);
                webPageParams.showRefresh = false;
                webPageParams.showClose = false;
                webPageParams.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(context, webPageParams);
            }
        } else if (checkedItem == PrimaryOperationItems.customServiceItem) {
            RideTrace.createEvent("ride_paid_button_ck").putInt("type", 2).send();
            //客服
            String appVersionName = BizServices.getShare().getToken();
            LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
            WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
            // The order id here comes from BHOrderManager's current order, not from
            // RideOrderManager as in the booking panel.
            webPageParams.url = EbikeUrls.helpUrl(appVersionName, locationInfo.latitude, locationInfo.longitude, BHOrderManager.getInstance().getCurrentOrderId(), "app_ddcck_xcz");
            webPageParams.showRefresh = false;
            webPageParams.showClose = false;
            RideNavigator.openWebPage(context, webPageParams);
        }
    }


    /**
     * No per-biz-type setup happens here: the base onAdd calls this with the biz type, but the
     * item list stays fixed.
     */
    @Override
    protected void onBizTypeChanged(int bizType) {

    }
}
