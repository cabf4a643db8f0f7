/*
 * Picks the map-reset presenter and view for a page from the component parameters. The business
 * type in the extras chooses the branch, and the page id chooses the concrete class. "bike" and
 * "ofo" go through OfoResetMapFactory, "ebike" goes through createBHPresenter, and any other type
 * yields no presenter. The view is chosen by page id alone, whatever the business type, and every
 * page other than 1001 and 2011 falls back to the base component's view.
 */
package com.didi.bike.components.mapreset;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHCommonResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHEndServiceResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHHomeResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHNewInfoConfirmResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHOnServiceResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHSearchResultResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHUnlockOutOfAreaGuideResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHWaitRspResetMapPresenter;
import com.didi.bike.components.mapreset.view.BHNoPaddingResetMapView;
import com.didi.bike.components.mapreset.view.BHResetMapView;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.base.IResetMapView;
import com.didi.ride.component.mapreset.factory.OfoResetMapFactory;

public class ResetMapComponent extends AbsResetMapComponent {

    @Override
    protected AbsResetMapPresenter onCreatePresenter(ComponentParams componentParams) {
        // A null type is tolerated by both the literal-first equals and TextUtils.equals below; it
        // matches neither, so it ends at the null return.
        String bikeBizType = componentParams.extras.getString("key_biz_type");
        Context context = componentParams.bizCtx.getContext();

        if ("bike".equals(bikeBizType) || "ofo".equals(bikeBizType)) {
            // The factory receives the HTWBizUtil.isHTWBiz result for these extras and then builds
            // the presenter for the page id.
            OfoResetMapFactory factory = new OfoResetMapFactory(HTWBizUtil.isHTWBiz(componentParams.extras));
            return factory.createPresenter(context, componentParams.pageID);
        } else if (TextUtils.equals(componentParams.extras.getString("key_biz_type"), "ebike")) {
            return createBHPresenter(context, componentParams.pageID);
        }
        // Callers of onCreatePresenter must handle null for every business type other than bike,
        // ofo and ebike.
        return null;
    }

    /**
     * Never returns null, because any page id not listed falls to BHCommonResetMapPresenter; for
     * example, page 2012 gets the search-result presenter and 1002 gets the common one.
     */
    public AbsResetMapPresenter createBHPresenter(Context context, int pageID) {
        // pick the presenter matching the current page id
        switch (pageID) {
            case 1001:
                return new BHHomeResetMapPresenter(context);

            case 1005:
                return new BHWaitRspResetMapPresenter(context);

            case 1010:
                return new BHOnServiceResetMapPresenter(context);

            case 1015:
                return new BHEndServiceResetMapPresenter(context);

            case 2012:
                return new BHSearchResultResetMapPresenter(context);

            case 2011:
                return new BHNewInfoConfirmResetMapPresenter(context);

            case 2013:
                return new BHUnlockOutOfAreaGuideResetMapPresenter(context);

            default:
                return new BHCommonResetMapPresenter(context);
        }
    }

    @Override
    protected IResetMapView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // Pages 1001 and 2011 both build their view on the shared map service's location-marker
        // operator and map; they differ only in padding and zoom handling.
        if (componentParams.pageID == 1001) {
            return new BHResetMapView(componentParams.bizCtx.getContext(),
                    AmmoxBizService.getMapService().getMyLocationMarkerOperator(),
                    AmmoxBizService.getMapService().getMap());
        }
        if (componentParams.pageID == 2011) {
            return new BHNoPaddingResetMapView(componentParams.bizCtx.getContext(),
                    AmmoxBizService.getMapService().getMyLocationMarkerOperator(),
                    AmmoxBizService.getMapService().getMap());
        }
        // Any other page id keeps the base component's default view.
        return super.onCreateView(componentParams, viewGroup);
    }
}
