package com.didi.bike.ebike.biz.router;

import android.os.Bundle;

import com.didi.onecar.base.PageContainer;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;

/**
 * Opens an e-bike page by its registered name, from a page or from a business context, through
 * the ride router.
 */
public class EbikeRouter {
    private static final EbikeRouter INSTANCE = new EbikeRouter();

    private EbikeRouter() {
    }

    public static EbikeRouter getInstance() {
        return INSTANCE;
    }

    public void startPage(PageContainer container, String pageName, Bundle bundle) {
        RideRouter.getInstance().startPage(container, pageName, bundle);
    }

    public void startPage(BusinessContext businessContext, String pageName, Bundle bundle) {
        RideRouter.getInstance().startPage(businessContext, pageName, bundle);
    }

    public void navigate(PageContainer container, String pageName, Bundle bundle) {
        startPage(container, pageName, bundle);
    }
}
