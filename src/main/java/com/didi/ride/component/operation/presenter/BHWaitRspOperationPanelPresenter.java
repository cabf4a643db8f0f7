/*
 * Drives the operation panel shown while an electric-bike unlock awaits its result, with a fixed
 * pair of items: report repair and customer service. Each click reads the current order's state to
 * choose an EbikeTrace event and, for repair, a status code for the repair page. Both clicks then
 * send a RideTrace event chosen from the unlock status view model. The onEvent callback has an
 * empty body.
 */
package com.didi.ride.component.operation.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.PrimaryOperationItems;
import com.didi.ride.component.operation.model.SecondaryOperationItems;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;

public class BHWaitRspOperationPanelPresenter extends AbsCommonOperationPanelPresenter implements BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> {

    /**
     * Assigned in onArgumentsParsed and read only by the two tracking helpers after a click.
     */
    private UnlockStatusViewModel unlockStatusViewModel;

    public BHWaitRspOperationPanelPresenter(BusinessContext bizCtx) {
        super(bizCtx);
    }

    @Override
    protected void onArgumentsParsed(Bundle arguments) {
        super.onArgumentsParsed(arguments);
        // The arguments are not read; the same two items are shown every time.
        initOperationList(arguments);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), UnlockStatusViewModel.class);
    }

    private void initOperationList(Bundle arguments) {
        ArrayList<OperationItem> list = new ArrayList<>();
        list.add(SecondaryOperationItems.reportRepairIconItem);
        list.add(PrimaryOperationItems.customServiceItem);
        operationView.showOperations(list);
    }

    @Override
    protected void onBizTypeChanged(int bizType) {
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isChecked) {
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (operationItem == SecondaryOperationItems.reportRepairIconItem) {
            // Orders in Timeout log the unlock-failure event and any other known state logs the
            // normal unlock event; no order or a null state logs neither.
            if (order != null && order.toBhState() != null) {
                if (order.toBhState() == BHState.Timeout) {
                    EbikeTrace.create("ebike_p_unlockfail_repair_ck").report(context);
                } else {
                    EbikeTrace.create("ebike_p_unlock_repair_ck").report(context);
                }
            }

            if (order != null) {
                // Example: an order in Timeout opens the repair page with status 5. Unlocking
                // gives 1, Riding gives 2, and every other or null state gives 0.
                int statusCode = 0;
                // toBhState() is null-checked before the switch here, like the check just
                // above.
                if (order.toBhState() != null) switch (order.toBhState()) {
                    case Unlocking:
                        statusCode = 1;
                        break;
                    case Riding:
                        statusCode = 2;
                        break;
                    case Timeout:
                        statusCode = 5;
                        break;
                    default:
                        statusCode = 0;
                        break;
                }
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = EbikeUrls.hamRepairsUrl(order.bikeId, order.getOrderIdText(), "broken", statusCode);
                params.showRefresh = false;
                params.showClose = false;
                params.immersive = (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP);
                RideNavigator.openWebPage(context, params);
            }

            // Runs even when there is no current order and no page was opened.
            trackRepairClick();
        } else if (operationItem == PrimaryOperationItems.customServiceItem) {
            if (order != null && order.toBhState() != null) {
                if (order.toBhState() == BHState.Timeout) {
                    EbikeTrace.create("ebike_p_unlockfail_customService_ck").report(context);
                } else {
                    EbikeTrace.create("ebike_p_unlock_customService_ck").report(context);
                }
            }

            String helpUrl = BizServices.getShare().getToken();
            LocationInfo lastLocation = BizServices.getLocation().getLastLocation();
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.url = EbikeUrls.helpUrl(helpUrl, lastLocation.latitude, lastLocation.longitude,
                    order != null ? order.orderId : 0, "app_ddcck_xcz");
            params.showRefresh = false;
            params.showClose = false;
            RideNavigator.openWebPage(context, params);

            trackCustomServiceClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void trackRepairClick() {
        // The event depends on the unlock status at click time. A null status or any status other
        // than the three listed sends nothing, so the empty initial eventId is never sent.
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        String eventId = "";

        switch (unlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_repair_ck";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_repair_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_repair_ck";
                break;
            default:
                return;
        }

        RideTrace.createEvent(eventId).setEbikeBizType().send();
    }

    private void trackCustomServiceClick() {
        // Same mapping as trackRepairClick, with the customer service event names.
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        String eventId = "";

        switch (unlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_cs_ck";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_cs_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_cs_ck";
                break;
            default:
                return;
        }

        RideTrace.createEvent(eventId).setEbikeBizType().send();
    }

    @Override
    public void onEvent(String s, BaseEventPublisher.Event event) {

    }
}
