/*
 * Builds the map-reset presenter and view for a ride page, choosing each by the page id in the
 * component params. onCreatePresenter reads the biz type from the extras and passes it, with the
 * page id, to createRidePresenter, which maps eight page ids to presenters. onCreateView picks a
 * clamp view for page 1001, a floor view for ebike rides on page 2011, and otherwise defers to the
 * base class.
 */
package com.didi.ride.component.mapreset;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.base.ResetMapView;
import com.didi.ride.component.mapreset.presenter.RideBookResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideBookingResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideEndServiceResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideHomeResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideOnServiceResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideParkingCancelResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideShowVehiclesResetMapPresenter;
import com.didi.ride.component.mapreset.presenter.RideWaitRspResetMapPresenter;
import com.didi.ride.component.mapreset.view.ClampResetMapView;
import com.didi.ride.component.mapreset.view.FloorResetMapView;
import com.didi.sdk.app.BusinessContext;

public class RideResetMapComponent extends AbsResetMapComponent {

    @Override
    protected AbsResetMapPresenter onCreatePresenter(ComponentParams params) {
        // The biz type stays null when the extras lack the key, and it is passed on unchanged;
        // only the home presenter for page 1001 ignores it.
        String bizType = params.extras.getString("key_biz_type");
        return createRidePresenter(params.bizCtx.getContext(), params.bizCtx, params.pageID, bizType);
    }

    /**
     * Public, so other code can build a presenter without component params; page 2011, which gets
     * its own view below, is not among these cases.
     */
    public AbsResetMapPresenter createRidePresenter(Context context, BusinessContext ctx, int pageId, String bizType) {
        // Picks the presenter by page id
        switch (pageId) {
            case 1001:
                return new RideHomeResetMapPresenter(context);
            case 2014:
                return new RideBookResetMapPresenter(context, bizType);
            case 2015:
                return new RideBookingResetMapPresenter(context, bizType);
            case 1005:
                return new RideWaitRspResetMapPresenter(context, bizType);
            case 1010:
                return new RideOnServiceResetMapPresenter(context, bizType);
            case 1015:
                return new RideEndServiceResetMapPresenter(context, bizType);
            case 2026:
                return new RideParkingCancelResetMapPresenter(context, bizType);
            case 2016:
                return new RideShowVehiclesResetMapPresenter(context, bizType);
            default:
                break;
        }
        // Any page id not listed above lands here, so the caller receives null rather than a
        // default presenter.
        return null;
    }

    @Override
    protected ResetMapView onCreateView(ComponentParams params, ViewGroup container) {
        // Page 1001 always gets the clamping view, whatever the ride type.
        if (params.pageID == 1001) {
            // Both special views take the toggle and map from the user service, looked up fresh on
            // each call.
            return new ClampResetMapView(params.bizCtx.getContext()
                    , BizServices.getUser().getToggle()
                    , BizServices.getUser().getMap());
        }

        String bizType = params.extras.getString("key_biz_type");
        // Calling equals on the literal keeps a missing biz type from throwing; the match is
        // case-sensitive, so only "ebike" on page 2011 selects the floor view.
        if ("ebike".equals(bizType) && params.pageID == 2011) {
            return new FloorResetMapView(params.bizCtx.getContext()
                    , BizServices.getUser().getToggle()
                    , BizServices.getUser().getMap());
        }

        // Every other page, and non-ebike rides on page 2011, fall back to whatever view the base
        // class creates, narrowed by the cast.
        return (ResetMapView) super.onCreateView(params, container);
    }
}
