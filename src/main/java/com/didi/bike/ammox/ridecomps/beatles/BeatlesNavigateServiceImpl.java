/*
 * Opens the ride end page and the Beatles_Bike_OverSea_Cert page in the Beatles container.
 * gotoEndService first releases the map flow presenter, then builds a config whose navigator wraps
 * the given page switcher and business context. It fills the init properties from the current
 * order, location and user, and launches the travel end bundle. gotoHKAuthPage routes to the
 * certification bundle and picks the English page when the language service reports English.
 */
package com.didi.bike.ammox.ridecomps.beatles;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.tech.router.BikeRouter;
import com.didi.bike.beatles.container.Beatles;
import com.didi.bike.beatles.container.BeatlesMinaConfig;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.ride.base.RideRouter;
import com.didi.ride.beatles.BeatlesManager;
import com.didi.ride.beatles.BeatlesNavigator;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Priority 2, lower than the 8 given to BeatlesAppNavigateServiceImpl for the same interface.
 */
@ServiceProvider(value = BeatlesNavigateService.class, priority = 2)
public class BeatlesNavigateServiceImpl implements BeatlesNavigateService {

    @Override
    public void attachContext(Context context) {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void gotoEndService(IPageSwitcher pageSwitcher, BusinessContext business, boolean fromHistory) {
        // Each link of the chain is checked, so the presenter is released only when the context,
        // the view and the presenter all exist.
        if (GlobalContext.getBusinessContext() != null
                && GlobalContext.getBusinessContext().getMapFlowView() != null
                && GlobalContext.getBusinessContext().getMapFlowView().getPresenter() != null) {
            LogUtils.d("mapflowview presenter clear===");
            GlobalContext.getBusinessContext().getMapFlowView().getPresenter().release();
        }

        final BeatlesMinaConfig config = new BeatlesMinaConfig();
        config.setBeatlesNavigator(new BeatlesNavigator(pageSwitcher, business));
        config.setBundleName("Beatles_Bike_Travel_End_CML");
        config.setNameSpace("ride");
        config.setEnvVersion(BeatlesManager.getEnvVersion());

        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        // With no current order it returns here, after the presenter has already been released and
        // without launching anything.
        if (null == order) {
            return;
        }

        Map<String, Object> props = new HashMap<>();
        // Unlike the app build, this sends appType didi, adds no routeStatistic and clears no
        // order id.
        props.put("appType", "didi");
        props.put("bizType", RideRouter.getInstance().getBizType());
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
        final String bizType = RideRouter.getInstance().getBizType();
        final BHOrder bhOrder = RideOrderManager.getInstance().getCurrentBHOrder();
        // Coordinates go only to ebike rides that have a current BH order.
        if (TextUtils.equals(bizType, "ebike") && bhOrder != null) {
            props.put("coordinates", bhOrder.coordinates);
        }
        config.setInitProperties(props);
        Beatles.launchBeatlesMina(config);
    }

    @Override
    public void gotoHKAuthPage(IPageSwitcher pageSwitcher, BusinessContext businessContext) {
        // Without a business context or its Android context, nothing is started.
        if (businessContext != null && businessContext.getContext() != null) {
            if (AmmoxBizService.getLanguageEnvService().isEnglish()) {
                // The English variant adds a page parameter pointing at indexEn.html.
                BikeRouter.start(businessContext.getContext(), "OneTravel://bike/dimina?namespace=ride&bundle=Beatles_Bike_OverSea_Cert&page=.%2FindexEn.html");
            } else {
                BikeRouter.start(businessContext.getContext(), "OneTravel://bike/dimina?namespace=ride&bundle=Beatles_Bike_OverSea_Cert");
            }
        }
    }
}
