/*
 * Builds the in-ride bike-info component. Each of the three BaseComponent overrides hands off to a
 * protected hook that a subclass can replace. The view is always a BikeInfoViewImpl inflated into
 * the host's container. The presenter is picked from the host's component id and, for id 1010,
 * from the "key_biz_type" argument. Binding does nothing by default.
 */
package com.didi.ride.component.bikeinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.bikeinfo.presenter.AbsBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.BHBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.HTWBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.RideBookBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.RideBookingBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.view.BikeInfoView;
import com.didi.ride.component.bikeinfo.view.BikeInfoViewImpl;

/**
 * 行程中车辆信息
 */
public class BikeInfoComponent extends BaseComponent<BikeInfoView, AbsBikeInfoPresenter> {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup container) {
        return createBikeInfoView(host, container);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter presenter) {
        // The casts assume the view came from createBikeInfoView and the presenter from
        // selectPresenter; an overriding hook that returns another type makes this throw
        // ClassCastException, while a null presenter casts without error.
        onBindView(host, (BikeInfoView) componentView, (AbsBikeInfoPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return selectPresenter(host);
    }


    protected BikeInfoView createBikeInfoView(ComponentHost host, ViewGroup container) {
        BikeInfoViewImpl view = new BikeInfoViewImpl(host.owner.getContext(), container);
        return view;
    }

    /**
     * Maps component ids to presenters: 1010 with "bike" or "ofo" gives HTWBikeInfoPresenter, 1010
     * with "ebike" gives BHBikeInfoPresenter, 2014 gives RideBookBikeInfoPresenter and 2015 gives
     * RideBookingBikeInfoPresenter; every other case falls through to null.
     */
    protected AbsBikeInfoPresenter selectPresenter(ComponentHost host) {
        if (host.componentId == 1010) {
            String orderType = host.arguments.getString("key_biz_type");
            // Calling equals on the literal means a missing "key_biz_type" (null) fails both tests
            // instead of throwing, so id 1010 with no or unknown type returns null.
            if ("bike".equals(orderType) || "ofo".equals(orderType)) {
                return new HTWBikeInfoPresenter(host.owner.getContext());
            } else if ("ebike".equals(orderType)) {
                return new BHBikeInfoPresenter(host.owner.getContext());
            }
        } else if (host.componentId == 2014) {
            return new RideBookBikeInfoPresenter(host.owner.getContext());
        } else if (host.componentId == 2015) {
            return new RideBookingBikeInfoPresenter(host.owner.getContext());
        }

        return null;
    }


    /**
     * Empty by default; subclasses override it to wire the view and presenter together.
     */
    protected void onBindView(ComponentHost host, BikeInfoView componentView, AbsBikeInfoPresenter presenter) {
    }

}
