/*
 * Abstract base for components that carry a reset-map control. It builds the default view, and
 * during binding it forwards the view's reset event to the presenter's onResetMapClick. Subclasses
 * supply the presenter and may override view creation or binding.
 */
package com.didi.bike.component.resetmapview;

import android.view.ViewGroup;

import com.didi.bike.component.resetmapview.presenter.AbsResetMapPresenter;
import com.didi.bike.component.resetmapview.view.ResetMapView;
import com.didi.bike.component.resetmapview.view.ResetMapViewImpl;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ViewComponent;

public abstract class ResetMapViewComponent extends ViewComponent {
    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup parent) {
        return createMapView(host, parent);
    }

    @Override
    protected void onBindViewPresenter(ComponentHost host, ComponentView componentView, IPresenter mapPresenter) {
        // The casts expect a ResetMapView and either an AbsResetMapPresenter or null.
        bindMapView(host, (ResetMapView) componentView, (AbsResetMapPresenter) mapPresenter);
    }

    protected void bindMapView(ComponentHost host, ResetMapView componentView, final AbsResetMapPresenter mapPresenter) {
        componentView.setResetListener(new ResetMapView.OnResetListener() {
            @Override
            public void onReset() {
                // The presenter can be null, since a subclass may return none for an unsupported
                // scene; a reset then does nothing.
                if (mapPresenter != null) {
                    mapPresenter.onResetMapClick();
                }
            }
        });
    }

    protected ResetMapView createMapView(ComponentHost host, ViewGroup parent) {
        // The parent group is unused; the view is built from the host view's context alone.
        return new ResetMapViewImpl(host.hostView.getContext());
    }
}
