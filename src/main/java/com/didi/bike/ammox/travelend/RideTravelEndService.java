/*
 * Priority-2 TravelEndService that opens the end-of-trip page. It first releases the map flow
 * presenter, then loads a Beatles page routed through RideBeatlesRouter with an env map of trip
 * data. Unlike the priority-8 service, it loads the page even when there is no current order and
 * simply omits the order fields.
 */
package com.didi.bike.ammox.travelend;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.beatles.container.BeatlesParams;
import com.didi.bike.beatles.container.BeatlesSdk;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.PageHost;
import com.didi.ride.base.RideRouter;
import com.didi.ride.beatles.BeatlesEnvHelper;
import com.didi.ride.beatles.RideBeatlesRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: appType为didi时处理行程结束页
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class RideTravelEndService implements TravelEndService {
    @Override
    public void onTravelEnd(PageHost host, BusinessContext context, boolean isFromHistory) {
        // Each link of the chain is checked for null before the map flow presenter is cleared ahead of
        // loading the page.
        if (GlobalContext.getBusinessContext() != null
                && GlobalContext.getBusinessContext().getMapFlowView() != null
                && GlobalContext.getBusinessContext().getMapFlowView().getPresenter() != null) {
            RideLog.log("mapflowview presenter clear===");
            GlobalContext.getBusinessContext().getMapFlowView().getPresenter().release();
        }
        BeatlesParams params = new BeatlesParams();
        // The router wraps the caller's host and business context, so the loaded page navigates
        // within them.
        RideBeatlesRouter router = new RideBeatlesRouter(host, context);
        params.setPage(router);
        params.setName("Beatles_Bike_Travel_End_CML");
        params.setUrl("ride");
        params.setEnvVersion(BeatlesEnvHelper.getEnvVersion());
        // Order fields are added only when a current order exists.
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        // appType, bizType, cityId, orderId, token, uid and fromHistory are always present. Only
        // the six order fields depend on a current order.
        Map<String, Object> env = new HashMap<>();
        env.put("appType", "didi");
        env.put("bizType", RideRouter.getInstance().getBizType());
        env.put("cityId", String.valueOf(BizServices.getLocation().getCityInfo().cityId));
        env.put("orderId", String.valueOf(RideOrderManager.getInstance().getOrderId()));
        env.put("token", BizServices.getShare().getToken());
        if (order != null) {
            env.put("bikeId", order.bikeId);
            env.put("outTradeId", order.outTradeId);
            env.put("startLat", order.startLat);
            env.put("endLat", order.endLat);
            env.put("startLng", order.startLng);
            env.put("endLng", order.endLng);
        }
        env.put("uid", BizServices.getShare().getUid());
        env.put("fromHistory", isFromHistory);
        String bizType = RideRouter.getInstance().getBizType();
        BHOrder ebikeOrder = RideOrderManager.getInstance().getEbikeOrder();
        // Coordinates are sent only when the business type is exactly "ebike" and an ebike order
        // exists.
        if (TextUtils.equals(bizType, "ebike") && null != ebikeOrder) {
            env.put("coordinates", ebikeOrder.coordinates);
        }

        params.setExtras(env);

        BeatlesSdk.load(params);
    }

    /**
     * The empty override skips the default init and attachContext chain entirely.
     */
    @Override
    public void init2(Context appContext) {
    }
}
