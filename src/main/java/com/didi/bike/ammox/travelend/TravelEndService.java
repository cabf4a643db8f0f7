package com.didi.bike.ammox.travelend;

import com.didi.bike.ammox.AmmoxService;
import com.didi.onecar.base.PageContainer;
import com.didi.onecar.base.PageHost;
import com.didi.sdk.app.BusinessContext;

/**
 * AmmoxServiceManager picks the implementation with the highest priority, so BikeTravelEndService
 * (8) beats RideTravelEndService (2).
 */
public interface TravelEndService extends AmmoxService {

    void onTravelEnd(PageHost host, BusinessContext context, boolean isFromHistory);

    /** For a caller that holds only a page container: its host, if it is one. */
    default void onTravelEnd(PageContainer container, BusinessContext context, boolean isFromHistory) {
        onTravelEnd(container instanceof PageHost ? (PageHost) container : null, context, isFromHistory);
    }
}
