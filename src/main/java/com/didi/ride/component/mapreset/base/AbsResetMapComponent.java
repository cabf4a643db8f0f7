/*
 * Builds the reset-map button view and connects its taps to an AbsResetMapPresenter, through
 * either a ComponentHost or a ComponentParams setup path. By default both creation paths construct
 * a ResetRefreshView from the current context plus the user toggle and map from BizServices; the
 * host path goes through the overridable createResetMapView hook. Both bind paths end in
 * bindPresenter, which installs a listener that forwards onPreReset and onResetClick to the
 * presenter. The host path casts the view to ResetMapView and the presenter to
 * AbsResetMapPresenter unchecked; the params path binds only a ResetMapView.
 */
package com.didi.ride.component.mapreset.base;

import android.view.ViewGroup;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.ViewComponent;

/**
 * 地图复位-公共Component业务层
 */
public abstract class AbsResetMapComponent extends ViewComponent {
    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup container) {
        // Delegating to createResetMapView lets a subclass supply a different ResetMapView for the
        // host path without overriding this method.
        return createResetMapView(componentHost, container);
    }

    /**
     * A component set up with ComponentParams gets the same default view as one set up by a host.
     */
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        // The context comes from params.bizCtx here, while the host path takes it from
        // componentHost.owner.
        return new ResetRefreshView(params.bizCtx.getContext(), BizServices.getUser().getToggle(), BizServices.getUser().getMap());
    }

    /**
     * The same click wiring as the host path; no host is at hand here.
     */
    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        // A view of any other type is left without a listener, so its taps reach no presenter.
        if (view instanceof ResetMapView) {
            bindPresenter(null, (ResetMapView) view, (AbsResetMapPresenter) presenter);
        }
    }

    @Override
    protected void onBind(final ComponentHost componentHost, ComponentView view, IPresenter presenter) {
        AbsResetMapPresenter resetMapPresenter = (AbsResetMapPresenter) presenter;
        final AbsResetMapPresenter finalResetMapPresenter = resetMapPresenter;
        bindPresenter(componentHost, (ResetMapView) view, finalResetMapPresenter);
    }

    /**
     * The listener captures presenter once, and each callback returns early when it is null, so a
     * view bound without a presenter ignores taps instead of throwing.
     */
    protected void bindPresenter(ComponentHost componentHost, ResetMapView resetMapView, final AbsResetMapPresenter presenter) {
        resetMapView.setListener(new ResetMapView.ResetMapListener() {
            @Override
            public void onResetClick() {
                if (presenter == null) {
                    return;
                }

                presenter.onResetClick();
            }

            @Override
            public void onPreReset() {
                if (null == presenter) {
                    return;
                }

                presenter.onPreReset();
            }
        });
    }

    protected ResetMapView createResetMapView(ComponentHost componentHost, ViewGroup container) {
        return new ResetRefreshView(componentHost.owner.getContext(), BizServices.getUser().getToggle(), BizServices.getUser().getMap());
    }
}
