/*
 * Priority-8 TravelEndService that shows the end-of-trip page. When Dimina is available, it tells
 * ListenerHub to reload for the bike business type or load otherwise, dispatches create, and stops
 * there. Otherwise it builds BeatlesParams around a BeatlesPageStack, fills an env map from the
 * current order, location and share services, loads the page through BeatlesSdk, and clears the
 * stored order id. With no current order it loads nothing and leaves the order id in place.
 */
package com.didi.bike.ammox.travelend;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.OrderIdStore;
import com.didi.onecar.base.PageHost;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.ui.beatles.BeatlesInitializer;
import com.quavinex.blackhorse.ui.beatles.BeatlesPageStack;
import com.quavinex.blackhorse.ui.trips.TripSelection;

import java.util.HashMap;
import java.util.Map;

/**
 * If the loader yields both this class and RideTravelEndService at priority 2, AmmoxServiceManager
 * picks this one.
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class BikeTravelEndService implements TravelEndService {
    @Override
    public void onTravelEnd(PageHost host, BusinessContext context, boolean isFromHistory) {
        // Dimina可用时由Dimina加载行程结束页
        DiminaService dimina = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        // The Dimina path returns before any Beatles setup, so the order id is not cleared on that
        // path.
        if (dimina.isAvailable()) {
            if ("bike".equals(RideRouter.getInstance().getBizType())) {
                ListenerHub.getInstance().handleReload(null);
            } else {
                ListenerHub.getInstance().handleLoad(null);
            }
            ListenerHub.getInstance().dispatchCreate();
            return;
        }

        BeatlesParams beatlesParams = new BeatlesParams();
        beatlesParams.setPage(new BeatlesPageStack());
        beatlesParams.setEnvVersion(BeatlesInitializer.getEnvVersion());
        beatlesParams.setName("Beatles_Bike_Travel_End_CML");
        beatlesParams.setUrl("ride");

        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        // This returns before BeatlesSdk.load and before clearOrderId, so nothing is shown and the
        // stored id survives.
        if (null == order) {
            return;
        }
        Map<String, Object> env = new HashMap<>();
        env.put("bizType", RideRouter.getInstance().getBizType());
        env.put("cityId", String.valueOf(BizServices.getLocation().getCityInfo().cityId));
        // Read from RideOrderManager rather than from the order object, and stringified like
        // cityId.
        env.put("orderId", String.valueOf(RideOrderManager.getInstance().getOrderId()));
        env.put("bikeId", order.bikeId);
        env.put("outTradeId", order.outTradeId);
        env.put("token", BizServices.getShare().getToken());
        env.put("startLat", order.startLat);
        env.put("endLat", order.endLat);
        env.put("startLng", order.startLng);
        env.put("endLng", order.endLng);
        env.put("uid", BizServices.getShare().getUid());
        env.put("fromHistory", isFromHistory);
        RideLog.logWithTag("morning", "routeStatistic is ====" + TripSelection.getInstance().isSelected(order.orderId));
        // The selection is looked up by order.orderId, the same key that the log line above
        // prints.
        env.put("routeStatistic", TripSelection.getInstance().isSelected(order.orderId));
        env.put("appType", "qingju");
        String bizType = RideRouter.getInstance().getBizType();
        BHOrder ebikeOrder = RideOrderManager.getInstance().getEbikeOrder();
        // Coordinates are sent only when the business type is exactly "ebike" and an ebike order
        // exists.
        if (TextUtils.equals(bizType, "ebike") && null != ebikeOrder) {
            env.put("coordinates", ebikeOrder.coordinates);
        }

        beatlesParams.setExtras(env);
        BeatlesSdk.load(beatlesParams);

        // The order id is cleared only after the page load has been requested.
        OrderIdStore.clearOrderId(null);
    }

    /**
     * Overriding init2 with an empty body means the default init and attachContext are never
     * reached, and the context is not kept.
     */
    @Override
    public void init2(final Context appContext) {

    }
}
