/*
 * Shared behaviour for bike diversions. setParams stores a bundle that redirect later passes to
 * the home route, and enable reports whether the named business exists in the home tab store.
 * Subclasses still supply the dialog info.
 */
package com.didi.bike.components.bikediversion;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.ridecomps.tabstore.HomeTabStore;
import com.didi.bike.base.router.BaseRouter;
import com.didi.sdk.app.BusinessContext;

public abstract class BaseBikeDiversion implements BikeDiversion {

    private Bundle mBundle;

    @Override
    public void setParams(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void redirect(BusinessContext businessContext) {
        BaseRouter.goHome(businessContext, mBundle);
    }

    @Override
    public boolean enable(String supportBiz) {
        HomeTabStore tabStore = AmmoxServiceManager.getInstance().getNewService(HomeTabStore.class);
        return tabStore.isBizExist(supportBiz);
    }

    @Override
    public String getOtherBikeString(Context context) {
        // Empty by default; subclasses override this to supply toast text.
        return "";
    }
}
