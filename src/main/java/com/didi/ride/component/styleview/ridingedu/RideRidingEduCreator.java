/*
 * Builds the riding-education component, choosing view and presenter from the host's key_biz_type
 * extra. Only "ebike" yields a StyleContainer view and a RideBHRidingEduPresenter; any other type
 * yields null for both. Binding casts the pair to StyleContract and AbsRideRidingEduPresenter and
 * passes them to attachPresenter, which is empty here.
 */
package com.didi.ride.component.styleview.ridingedu;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.styleview.view.StyleContainer;
import com.didi.ride.component.styleview.view.StyleContract;

public class RideRidingEduCreator extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup parent) {
        return createView(host, parent);
    }

    @Override
    protected void onBindViewPresenter(ComponentHost host, ComponentView view, IPresenter presenter) {
        attachPresenter(host, (StyleContract) view, (AbsRideRidingEduPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected StyleContract createView(ComponentHost host, ViewGroup parent) {
        // Both factory methods read the same extra, so view and presenter agree on business type.
        String bizType = host.extras.getString("key_biz_type");
        if ("ebike".equals(bizType)) {
            return new StyleContainer(host.businessContext.getContext(), parent);
        }

        return null;
    }

    protected AbsRideRidingEduPresenter createPresenter(ComponentHost host) {
        String bizType = host.extras.getString("key_biz_type");
        if ("ebike".equals(bizType)) {
            return new RideBHRidingEduPresenter(host.businessContext.getContext());
        }

        return null;
    }

    protected void attachPresenter(ComponentHost host, StyleContract view, AbsRideRidingEduPresenter presenter) {

    }
}
