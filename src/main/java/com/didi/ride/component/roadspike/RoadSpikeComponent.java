/*
 * Sets up a view-less road-spike component whose only part is the presenter. A
 * RideRoadSpikePresenter is created only for bike or ofo rides when road spike is enabled;
 * otherwise there is no presenter.
 */
package com.didi.ride.component.roadspike;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.roadspike.presenter.AbsRoadSpikePresenter;
import com.didi.ride.component.roadspike.presenter.RideRoadSpikePresenter;
import com.didi.ride.util.RideBizUtil;

public class RoadSpikeComponent extends BaseComponent<ComponentView, AbsRoadSpikePresenter> {

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {

    }

    @Override
    protected AbsRoadSpikePresenter createPresenter(ComponentHost host) {
        String bizType = host.extras.getString("key_biz_type");

        // Both conditions must hold. A missing biz type, any other type, or road spike being
        // disabled falls through to null.
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            if (RideBizUtil.isRoadSpikeEnabled()) {
                return new RideRoadSpikePresenter(host.fragment.getContext());
            }
        }

        return null;
    }

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup container) {
        // There is no view, which is why bindView does nothing.
        return null;
    }
}
