package com.didi.ride.component.roadspike;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;
import com.didi.ride.component.roadspike.presenter.AbsRoadSpikePresenter;
import com.didi.ride.component.roadspike.presenter.RideRoadSpikePresenter;
import com.didi.ride.util.RideBizUtil;

/**
 * ofo地桩锁车
 *
 */
@SuppressWarnings("rawtypes")
public class RideRoadSpikeComponent extends BaseComponent<IView, AbsRoadSpikePresenter> {

    @Override
    protected void bind(ComponentParams componentParams, IView iView, AbsRoadSpikePresenter absRoadSpikePresenter) {

    }

    /**
     * This component has no UI of its own; the presenter does all the work.
     */
    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // 没有view
        return null;
    }

    @Override
    protected AbsRoadSpikePresenter onCreatePresenter(ComponentParams componentParams) {
        String bizType = componentParams.extras.getString("key_biz_type");
        // A presenter is created only for bike or ofo with the road-spike lock feature on, and in
        // every other case the component stays inert with null. This is the gate of the twin
        // RoadSpikeComponent, which builds the same presenter.
        if (("bike".equals(bizType) || "ofo".equals(bizType)) && RideBizUtil.isRoadSpikeEnabled()) {
            return new RideRoadSpikePresenter(componentParams.bizCtx.getContext());
        }
        return null;
    }
}
