/*
 * Shows the secondary-operation panel while an unlock is pending. The panel has a single repair
 * item and is hidden entirely in isolated environments. Tapping the item sends traces based on the
 * current order's state and on the unlock status held in UnlockStatusViewModel. It then opens the
 * repair web page for a result under request code 2. A result code 4 from that page calls retry
 * unless isHandled is set.
 */
package com.didi.ride.component.operation.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.SecondaryOperationItems;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BikeWaitRspOperationPanelPresenter extends AbsCommonOperationPanelPresenter implements BaseEventPublisher
        .OnEventListener<BaseEventPublisher.Event> {

    private UnlockStatusViewModel unlockStatusViewModel;
    /**
     * While this is false, a result code 4 from the repair page leads to retry.
     */
    private boolean isHandled;

    public BikeWaitRspOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is passed along, but the list built is the same either way.
        initOperationList(savedInstanceState);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), UnlockStatusViewModel.class);
    }

    private void initOperationList(Bundle savedInstanceState) {
        List<OperationItem> operationItemList = new ArrayList<>();
        operationItemList.add(SecondaryOperationItems.reportRepairIconItem);
        view.showOperations(operationItemList);

        // 隔离时隐藏这部分区域
        if (BizServices.getEnv().isIsolated()) {
            // Unlike the on-service panel, this one is hidden whenever the environment is
            // isolated, even though its list always has one item.
            view.hide();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onBizTypeChanged(int newBizType) {

    }

    @Override
    public void onItemClick(OperationItem item, boolean isSelected) {
        if (item == SecondaryOperationItems.reportRepairIconItem) { // 点击了"上报维修单"
            HTOrder order = OrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                // The order state picks the trace and the type passed to the repair URL: Unlocking
                // 1, Riding 2, Timeout 5, any other state 0.
                int traceType = 0;
                switch (order.getState()) {
                    case Unlocking: // 开锁中
                        Trace.ActionTrace.send("bike_locking_tab_ck");
                        traceType = 1;
                        break;
                    case Riding: // 骑行中
                        Trace.ActionTrace.send("bike_lock_tab_ck");
                        traceType = 2;
                        break;
                    case Timeout:
                        Trace.ActionTrace.send("bike_unlock_tab_ck");
                        traceType = 5;
                        break;
                    default:
                        break;
                }
                openRepairWebView(order.bikeId, order.getOrderIdString(), traceType);
            }

            // This runs even when there is no current order, so the unlock-status trace is sent
            // without a page opening.
            traceRepairClick();
        }
    }

    @Override
    protected void onOperationResult(int operationType, int resultCode) {
        // The operation type is passed straight through as the loading state.
        setLoadingState(operationType);
    }

    private void openRepairWebView(String bikeId, String orderId, int type) {
        WebPageParams params = new WebPageParams();
        params.url = HtwUrls.buildRepairUrl(bikeId, orderId, "broken", type);
        params.showRefresh = false;
        params.showClose = false;
        // The page is opened as an Intent for a result, so its outcome comes back to
        // onActivityResult under request code 2.
        Intent intent = BizServices.getWebView().buildIntent(context, params);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2
                && resultCode == 4
                && !isHandled) {
            retry();
        }
    }

    private void traceRepairClick() {
        String traceId;

        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        // No unlock status yet, or a status other than the three below, means no trace is sent.
        if (unlockStatus == null) {
            return;
        }

        switch (unlockStatus) {
            case UNLOCKING:
                traceId = "ride_unlocking_repair_ck";
                break;
            case FREE_CHARGE:
                traceId = "ride_success_repair_ck";
                break;
            case UNLOCK_FAIL:
                traceId = "ride_fail_repair_ck";
                break;
            default:
                return;
        }
        RideTrace.createEvent(traceId)
                .setBikeBizType()
                .setLockType()
                .send();
    }

    @Override
    public void onEvent(String key, BaseEventPublisher.Event value) {
    }

    /**
     * retry has no effect here; it is reached only from onActivityResult.
     */
    public void retry() {
        // Do nothing
    }
}
