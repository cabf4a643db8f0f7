/*
 * Repair presenter for the BH ride type. It offers a single fixed repair entry. When that entry is
 * clicked it records trace events and opens the repair web page for the current BH order.
 */
package com.didi.ride.component.repair.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.repair.view.RepairItem;
import com.didi.ride.util.RideNavigator;

import java.util.ArrayList;
import java.util.List;

public class BHRepairPresenter extends AbsRideRepairPresenter {

    public BHRepairPresenter(Context context, boolean useLockId) {
        super(context, useLockId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list never depends on server data; it always holds just REPAIR_ITEM.
        List<RepairItem> items = new ArrayList<>();
        items.add(RepairItem.REPAIR_ITEM);
        view.showRepairItems(items);
    }

    @Override
    public void onItemSelected(RepairItem item) {
        if (item.id == 1001) {
            RideTrace.createEvent("ride_riding_repair_ck").withEbikeBiz().send();
            EbikeTrace.create("ebike_p_riding_repair_ck").report(context);
            BHOrder bhOrder =
                    BHOrderManager.getInstance().getCurrentOrder();
            // Without a current BH order only the two trace events are sent and no page opens.
            if (bhOrder != null) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // The URL is built from the order's bike id and its order id text.
                params.url = EbikeUrls.hamRepairsUrl(bhOrder.bikeId,
                        bhOrder.getOrderIdText(), "broken", 3);
                params.showRefresh = false;
                params.showClose = false;
                // Immersive layout is used only when the app environment is the independent app.
                params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(context, params);
            }
        }
    }
}
