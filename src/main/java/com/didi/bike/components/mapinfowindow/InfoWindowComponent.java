/*
 * Chooses the map info window presenter from the params' psid and page id. onCreatePresenter
 * branches on psid: "ofo" and "ebike" each go to a helper that maps the page id to a presenter.
 * Every other psid, and any unmatched page id, gets the generic InfoWindowPresenter. The ebike
 * helper returns null for page 1001, so callers of onCreatePresenter must handle a missing
 * presenter.
 */
package com.didi.bike.components.mapinfowindow;

import android.content.Context;

import com.didi.bike.components.mapinfowindow.onservice.BHOnServiceInfoWindowPresenter;
import com.didi.bike.components.mapinfowindow.onservice.BikeOnServiceInfoWindowPresenter;
import com.didi.bike.components.mapinfowindow.search.BHSearchInfoWindowPresenter;
import com.didi.bike.components.mapinfowindow.search.HTWSearchInfoWindowPresenter;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.base.InfoWindowPresenter;

public class InfoWindowComponent extends AbsInfoWindowComponent {
    @Override
    protected AbsInfoWindowPresenter onCreatePresenter(ComponentParams params) {
        String psid = params.psid;
        Context ctx = params.bizCtx.getContext();
        // Calling equals on the literal means a null psid does not throw and simply falls through
        // to the generic presenter.
        if ("ofo".equals(psid)) {
            return createOfoPresenter(ctx, params.pageID, HTWBizUtil.isHTWBiz(params.extras));
        } else if ("ebike".equals(psid)) {
            return createEbikePresenter(ctx, params.pageID);
        }
        return new InfoWindowPresenter(ctx);
    }

    private AbsInfoWindowPresenter createOfoPresenter(Context ctx, int pageID, boolean isHTWBiz) {
        AbsInfoWindowPresenter presenter;
        // For example, ofo with page 2012 gets the HTW search presenter, and ofo with page 1010
        // gets the bike on-service presenter.
        if (2012 == pageID) {
            presenter = new HTWSearchInfoWindowPresenter(ctx);
        } else if (1010 == pageID) {
            presenter = new BikeOnServiceInfoWindowPresenter(ctx);
        } else {
            presenter = new InfoWindowPresenter(ctx);
        }

        return presenter;
    }

    private AbsInfoWindowPresenter createEbikePresenter(Context ctx, int pageID) {
        AbsInfoWindowPresenter presenter = null;
        if (1001 == pageID) {
            // 该页面无infowindow
            presenter = null;
        } else if (1010 == pageID) {
            presenter = new BHOnServiceInfoWindowPresenter(ctx);
        } else if (2012 == pageID) {
            presenter = new BHSearchInfoWindowPresenter(ctx);
        } else {
            presenter = new InfoWindowPresenter(ctx);
        }

        return presenter;
    }
}
