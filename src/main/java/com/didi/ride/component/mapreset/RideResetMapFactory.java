/*
 * Builds the reset-map component for a ride scene by choosing a presenter and a view from the
 * host's scene id. createPresenter reads the business type from the host args under "key_biz_type"
 * and hands it to createPresenterForType, which maps eight scene ids to presenters and returns
 * null for any other id. The view is a clamp view for scene 1001 and a floor view for the ebike
 * type in scene 2011; every other case uses the superclass default.
 */
package com.didi.ride.component.mapreset;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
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

public class RideResetMapFactory extends AbsResetMapComponent {
    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup viewGroup) {
        return createResetMapView(host, viewGroup);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createResetPresenter(host);
    }

    protected AbsResetMapPresenter createResetPresenter(ComponentHost host) {
        String bizType = host.args.getString("key_biz_type");
        return createPresenterForType(host.businessContext.getContext(), host.businessContext, host.sceneId, bizType);
    }

    /**
     * Each known scene returns straight from its case. An unknown id falls through and returns the
     * presenter that is still null. Only the home scene's presenter ignores bizType.
     */
    public AbsResetMapPresenter createPresenterForType(Context appContext, BusinessContext businessContext, int sceneId, String bizType) {
        AbsResetMapPresenter presenter = null;
        switch (sceneId) {
            case 1001:
                return new RideHomeResetMapPresenter(appContext);
            case 2014:
                return new RideBookResetMapPresenter(appContext, bizType);
            case 1005:
                return new RideWaitRspResetMapPresenter(appContext, bizType);
            case 1010:
                return new RideOnServiceResetMapPresenter(appContext, bizType);
            case 1015:
                return new RideEndServiceResetMapPresenter(appContext, bizType);
            case 2015:
                return new RideBookingResetMapPresenter(appContext, bizType);
            case 2016:
                return new RideShowVehiclesResetMapPresenter(appContext, bizType);
            case 2026:
                return new RideParkingCancelResetMapPresenter(appContext, bizType);
        }
        return presenter;
    }

    @Override
    protected ResetMapView createResetMapView(ComponentHost host, ViewGroup viewGroup) {
        // Scene 1001 is checked first, so it gets the clamp view whatever the business type.
        if (host.sceneId == 1001) {
            return new ClampResetMapView(host.businessContext.getContext(), BizServices.getUser().getToggle(), BizServices.getUser().getMap());
        }else if ("ebike".equals(host.args.getString("key_biz_type"))
                && (host.sceneId == 2011)){
            // Only the "ebike" type in scene 2011 gets the floor view; other types in that scene
            // use the default view.
            return new FloorResetMapView(host.businessContext.getContext(), BizServices.getUser().getToggle(), BizServices.getUser().getMap());

        }
        // Every scene not matched above gets the view built by AbsResetMapComponent.
        return super.createResetMapView(host, viewGroup);
    }
}
