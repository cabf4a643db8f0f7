/*
 * Opens the ride end page for the app build. When the DM service says to use the mini app, it
 * shows a native end page chosen by bike type, then the home page, and stops. Otherwise it builds
 * a Beatles mina config for the travel end bundle and fills its init properties from the current
 * ride order, location, user and bike type. It then launches the bundle and clears the stored
 * order id. attachContext, onDetach and gotoHKAuthPage do nothing.
 */
package com.didi.bike.ammox.ridecomps.beatles;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.beatles.container.Beatles;
import com.didi.bike.beatles.container.BeatlesMinaConfig;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.OrderIdStore;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.dimina.IDMService;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.beatles.BeatlesAppManager;
import com.quavinex.blackhorse.ui.beatles.BeatlesAppNavigator;
import com.quavinex.blackhorse.ui.trips.RideDoubleListClickManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered for the same interface as BeatlesNavigateServiceImpl, with priority 8 against that
 * class's 2.
 */
@ServiceProvider(priority = 8, value = BeatlesNavigateService.class)
public class BeatlesAppNavigateServiceImpl implements BeatlesNavigateService {
    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void gotoEndService(IPageSwitcher pageSwitcher, BusinessContext business, boolean fromHistory) {
        IDMService dmService = AmmoxServiceManager.getInstance().getService(IDMService.class);
        if (dmService.shouldUseMinApp()) {
            // Bike type "bike" gets the HTW end page, and any other type, including ebike, gets
            // the BH page.
            if ("bike".equals(RideRouter.getInstance().getBizType())) {
                BizRouter.getInstance().showHTWEndServicePage(null);
            } else {
                BizRouter.getInstance().showBHEndServicePage(null);
            }
            BizRouter.getInstance().showHomePage();
            return;
        }
        final BeatlesMinaConfig config = new BeatlesMinaConfig();
        config.setBeatlesNavigator(new BeatlesAppNavigator());
        config.setEnvVersion(BeatlesAppManager.getEnvVersion());
        config.setBundleName("Beatles_Bike_Travel_End_CML");
        config.setNameSpace("ride");
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        // Without a current order, nothing is launched and the stored order id is kept.
        if (null == order) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        props.put("bizType", RideRouter.getInstance().getBizType());
        // cityId and orderId are sent as strings by concatenating each with an empty string, so
        // city 1 becomes "1".
        props.put("cityId", AmmoxBizService.getLocService().getCachePOIInfo().cityId+"");
        props.put("orderId", RideOrderManager.getInstance().getCurrentOid()+"");
        props.put("bikeId", order.bikeId);
        props.put("outTradeId", order.outTradeId);
        props.put("token", AmmoxBizService.getUserInfoService().getToken());
        props.put("startLat", order.startLat);
        props.put("endLat", order.endLat);
        props.put("startLng", order.startLng);
        props.put("endLng", order.endLng);
        props.put("uid", AmmoxBizService.getUserInfoService().getUid());
        props.put("fromHistory", fromHistory);
        LogUtils.d("morning", "routeStatistic is ====" + RideDoubleListClickManager.getInstance().needShowRideTrace(order.orderId));
        // routeStatistic tells the page whether a ride trace should be shown for this order, using
        // the same check that is logged just above.
        props.put("routeStatistic", RideDoubleListClickManager.getInstance().needShowRideTrace(order.orderId));
        props.put("appType", "qingju");
        final String bizType = RideRouter.getInstance().getBizType();
        final BHOrder bhOrder = RideOrderManager.getInstance().getCurrentBHOrder();
        // Coordinates are added only for ebike rides that also have a current BH order.
        if (TextUtils.equals(bizType, "ebike") && bhOrder != null) {
            props.put("coordinates", bhOrder.coordinates);
        }
        config.setInitProperties(props);

        Beatles.launchBeatlesMina(config);
        // The stored order id is cleared only after the launch call returns.
        OrderIdStore.clearOrderId(null);
    }

    @Override
    public void gotoHKAuthPage(IPageSwitcher pageSwitcher, BusinessContext businessContext) {

    }
}
