package com.didi.bike.ebike.biz.router;

import android.os.Bundle;

import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;

/**
 * Opens a page by its registered name from an e-bike page, through the ride router.
 */
public class PageRouter {
    private static final PageRouter INSTANCE = new PageRouter();

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public void navigate(BusinessContext businessContext, String pageName, Bundle bundle) {
        RideRouter.getInstance().startPage(businessContext, pageName, bundle);
    }
}
