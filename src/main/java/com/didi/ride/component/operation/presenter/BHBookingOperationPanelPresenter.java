/*
 * Operation panel for an ebike booking page. When added, it reads the optional source tag, shows
 * three items (cancel booking, repair and customer service), and fetches the booking view model
 * from the host. Each click first goes to the base for the intercept check and is then matched by
 * reference against the shared items. Cancel sends a trace event and flags the booking as
 * cancelable in the view model; repair and customer service open web pages.
 */
package com.didi.ride.component.operation.presenter;

import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.PrimaryOperationItems;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHBookingOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    /**
     * Defaults to "ride" and changes only when the arguments bundle contains key_from. It is sent
     * as the from field of the cancel event.
     */
    private String fromSource = "ride";
    private RideBookingViewModel viewModel;

    public BHBookingOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (bundle != null && bundle.containsKey("key_from")) {
            fromSource = bundle.getString("key_from");
        }
        setupItems();

        // The view model is fetched after the items are shown. It must be set before any click
        // reaches onItemClick, which dereferences it on cancel.
        viewModel = ViewModelHelper.getViewModel(getHost(), RideBookingViewModel.class);
    }

    private void setupItems() {
        List<OperationItem> operationItemList = new ArrayList<>();
        operationItemList.add(PrimaryOperationItems.cancelBookItem);
        operationItemList.add(PrimaryOperationItems.repairItem);
        operationItemList.add(PrimaryOperationItems.customServiceItem);
        view.showOperations(operationItemList);
    }

    @Override
    public void onItemClick(OperationItem checkedItem, boolean isCheckbox) {
        super.onItemClick(checkedItem, isCheckbox);
        if (checkedItem == PrimaryOperationItems.cancelBookItem) {
            BookingInfoResult value = viewModel.getBookingInfo().getValue();
            if (value != null) {
                // Example: usableFreeTime 0 with feeTime 300 sends free=1 and duration=300, while
                // usableFreeTime 120 sends free=0 and duration=120.
                RideTrace.createEvent("ride_reserving_cancel_ck")
                        .putString("from", fromSource)
                        .putInt("free", value.usableFreeTime <= 0 ? 1 : 0)
                        .putLong("duration", value.usableFreeTime > 0 ? value.usableFreeTime : value.feeTime)
                        .send();
            }
            // The cancel flag is set even when the booking info is null and no event was sent.
            viewModel.getBookingCancelable().setValue(true);
        } else if (checkedItem == PrimaryOperationItems.repairItem) {
            RideTrace.track("ride_reserving_broken_ck");
            //报修
            BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
            WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
            webPageParams.url = EbikeUrls.hamRepairsUrl(order.bikeId, order.getOrderIdText(), "broken", 7);
            webPageParams.showRefresh = false;
            webPageParams.showClose = false;
            // The page is immersive only when the app environment is the independent app; the
            // customer-service page below leaves this unset.
            webPageParams.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
            RideNavigator.openWebPage(context, webPageParams);
        } else if (checkedItem == PrimaryOperationItems.customServiceItem) {
            RideTrace.track("ride_reserving_service_ck");
            //客服
            LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
            // The share service's token is passed as the first argument of helpUrl, together with
            // the current coordinates and the order id.
            String appVersionName = BizServices.getShare().getToken();
            WebViewService2.WebPageParams webPageParams = new WebViewService2.WebPageParams();
            webPageParams.url = EbikeUrls.helpUrl(appVersionName, locationInfo.latitude, locationInfo.longitude, RideOrderManager.getInstance().getOrderId(), "app_ddcck_xcz");
            webPageParams.showRefresh = false;
            webPageParams.showClose = false;
            RideNavigator.openWebPage(context, webPageParams);
        }
    }

    @Override
    protected void onBizTypeChanged(int bizType) {

    }
}
