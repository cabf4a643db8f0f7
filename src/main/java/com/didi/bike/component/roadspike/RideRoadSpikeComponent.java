/*
 * Builds the road-spike component, which has a presenter and no view. It creates a presenter only
 * when the extras mark the business type as "ofo" and RideBizUtil reports no active bike order.
 * Otherwise the presenter is null and nothing road-spike related runs.
 */
package com.didi.bike.component.roadspike;

import android.view.ViewGroup;

import com.didi.bike.component.roadspike.presenter.AbsRoadSpikePresenter;
import com.didi.bike.component.roadspike.presenter.RideRoadSpikePresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.quavinex.blackhorse.biz.utils.RideBizUtil;

public class RideRoadSpikeComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // No UI of its own: the presenter reports through a dialog, and bind receives a null view.
        return null;
    }

    @Override
    protected void bind(ComponentParams componentParams, IView view, IPresenter presenter) {
        // The cast also passes a null presenter, so onPresenterBound must accept null.
        onPresenterBound(componentParams, view, (AbsRoadSpikePresenter) presenter);
    }

    protected AbsRoadSpikePresenter createPresenter(ComponentParams componentParams) {
        String bizType = componentParams.extras.getString("key_biz_type");
        // Example: with bizType "ofo" and no active bike order, a presenter is created. With "ofo"
        // and an active order, or any other type, it returns null.
        if (!"ofo".equals(bizType) || RideBizUtil.hasActiveBikeOrder()) {
            return null;
        }
        return new RideRoadSpikePresenter(componentParams.bizCtx.getContext());
    }

    /**
     * Empty hook for subclasses to wire the view and presenter.
     */
    protected void onPresenterBound(ComponentParams componentParams, IView view, AbsRoadSpikePresenter presenter) {

    }
}
