/*
 * Defines the post-ride evaluation prompt component. It builds a GuideEvaluateViewImpl and a
 * RideGuideEvaluatePresenter whose bike or e-bike mode comes from the host's "key_biz_type" extra.
 * Both are created through protected builder methods, so a subclass can replace either one.
 */
package com.didi.ride.component.guideevaluate;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.guideevaluate.presenter.impl.RideGuideEvaluatePresenter;
import com.didi.ride.component.guideevaluate.view.GuideEvaluateView;
import com.didi.ride.component.guideevaluate.view.impl.GuideEvaluateViewImpl;

/**
 * 骑行行程结束后评价引导Component，用于评价下单前行程
 */
public class RideGuideEvaluateComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup container) {
        // Delegates to buildView, so subclasses override that typed hook rather than this
        // framework callback.
        return buildView(host, container);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter presenter) {
        // Both casts assume the objects came from buildView and buildPresenter; a subclass
        // returning other types would fail here with ClassCastException.
        bindGuideView(host, (GuideEvaluateView) componentView, (RideGuideEvaluatePresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return buildPresenter(host);
    }

    protected GuideEvaluateView buildView(ComponentHost host, ViewGroup container) {
        return new GuideEvaluateViewImpl(host.owner.getContext(), container);
    }

    protected RideGuideEvaluatePresenter buildPresenter(ComponentHost host) {
        RideGuideEvaluatePresenter presenter = null;
        // Only "bike" and "ebike" produce a presenter. Any other value, including a missing extra,
        // returns null.
        final String bizType = host.extras.getString("key_biz_type");
        if ("bike".equals(bizType)) {
            presenter = new RideGuideEvaluatePresenter(host.owner.getContext(), true);
        } else if ("ebike".equals(bizType)) {
            presenter = new RideGuideEvaluatePresenter(host.owner.getContext(), false);
        }
        return presenter;
    }

    /**
     * Empty hook: nothing extra is wired between view and presenter unless a subclass adds it.
     */
    protected void bindGuideView(ComponentHost host, GuideEvaluateView componentView, RideGuideEvaluatePresenter presenter) {
    }

}
