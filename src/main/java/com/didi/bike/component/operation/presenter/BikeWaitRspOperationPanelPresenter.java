/*
 * Drives the operation panel shown before a ride starts, which offers only fault reporting. After
 * the parent setup it puts a single report operation on the view. A click on it reads the current
 * order's state, sends a click event for some states, and opens a repair web page whose type slot
 * depends on that state. Nothing happens when there is no current order.
 */
package com.didi.bike.component.operation.presenter;

import android.os.Bundle;

import com.didi.bike.component.operation.model.BikeOperation;
import com.didi.bike.component.operation.model.Operation;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.webview.WebViewUtil;
import com.didi.bike.htw.util.HtwUrls;

import java.util.ArrayList;

public class BikeWaitRspOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    public BikeWaitRspOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showUnlockOperation(savedInstanceState);
    }

    @Override
    protected void applyStatus(int status) {

    }

    /**
     * The saved state is not read; the list is rebuilt each time the presenter is created.
     */
    private void showUnlockOperation(Bundle savedInstanceState) {
        ArrayList<Operation> operations = new ArrayList<>();
        operations.add(BikeOperation.reportFault);
        view.updateOperations(operations);
    }


    @Override
    public void onItemClick(Operation operation, boolean fromUser) {
        super.onItemClick(operation, fromUser);

        if (operation == BikeOperation.reportFault) {
            HTOrder orderInProgress = BikeOrderManager.getInstance().getCurrentOrder();
            if (orderInProgress != null) {
                // The type comes from the order state: Unlocking gives 1, Riding 2, Timeout 5, and
                // any other state keeps 0 but still opens the page.
                int type = 0;
                switch (orderInProgress.getState()) {
                    case Unlocking:
                        AnalysisUtil.event("bicy_p_unlocking_ck")
                                .add("business_type", 1)
                                .send(context);
                        type = 1;
                        break;
                    // Only Unlocking and Riding send an event, each with business type 1; Timeout
                    // and the other states send none.
                    case Riding:
                        type = 2;
                        AnalysisUtil.event("bicy_p_unlock_repair_ck")
                                .add("business_type", 1)
                                .send(context);
                        break;
                    case Timeout:
                        type = 5;
                        break;
                    default:
                        break;
                }
                openUnlockPage(orderInProgress.bikeId, orderInProgress.getOrderIdString(), type);
            }
        }
    }

    private void openUnlockPage(String bikeId, String orderId, int status) {
        WebViewModel webViewModel = new WebViewModel();
        // Uses the same repair URL builder as the riding panel, with the bike id, the order id
        // string, the tag broken and the mapped type.
        webViewModel.url = HtwUrls.buildRepairUrl(bikeId, orderId, "broken", status);
        BizRouter.getInstance().showWebPage(WebViewUtil.getBundle(webViewModel.url));
    }
}
