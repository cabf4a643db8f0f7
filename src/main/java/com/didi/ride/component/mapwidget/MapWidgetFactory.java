/*
 * Builds the map widget component. The BaseComponent hooks delegate to typed protected methods
 * that subclasses can override; the default view is DefaultMapWidgetView, and binding registers
 * the presenter as the view's button click listener. The presenter class is chosen by the host's
 * component id, and each presenter gets a flag that is true when the host's biz type extra is
 * "bike" or "ofo".
 */
package com.didi.ride.component.mapwidget;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.mapwidget.presenter.AbsMapWidgetPresenter;
import com.didi.ride.component.mapwidget.presenter.RideBookingMapWidgetPresenter;
import com.didi.ride.component.mapwidget.presenter.RideOnServiceMapWidgetPresenter;
import com.didi.ride.component.mapwidget.presenter.RideUnlockMapWidgetPresenter;
import com.didi.ride.component.mapwidget.view.DefaultMapWidgetView;
import com.didi.ride.component.mapwidget.view.MapWidgetView;

public class MapWidgetFactory extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup rootView) {
        return createView(host, rootView);
    }

    @Override
    protected void bindViewAndPresenter(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The casts require a MapWidgetView and an AbsMapWidgetPresenter; any other types throw
        // ClassCastException here.
        bindPresenter(host, (MapWidgetView) view, (AbsMapWidgetPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected void bindPresenter(ComponentHost host, MapWidgetView view, AbsMapWidgetPresenter presenter) {
        // Only the click listener is wired here; the view's reset-done listener is not set by this
        // factory.
        view.setButtonClickListener(presenter);
    }

    protected MapWidgetView createView(ComponentHost host, ViewGroup container) {
        // The view takes its context from the host page, and its root is inflated unattached to
        // the container.
        return new DefaultMapWidgetView(host.page.getContext(), container);
    }

    protected AbsMapWidgetPresenter createPresenter(ComponentHost componentHost) {
        String bikeType = componentHost.extras.getString("key_biz_type");
        int componentId = componentHost.componentId;
        // Example: "ofo" and "bike" give true; any other value or a missing extra gives false.
        boolean isOFO = "bike".equals(bikeType) || "ofo".equals(bikeType);

        if (componentId == 1005) {
            return new RideUnlockMapWidgetPresenter(componentHost.page.getContext(), isOFO);
        } else if (componentId == 1010) {
            return new RideOnServiceMapWidgetPresenter(componentHost.page.getContext(), isOFO);
        } else if (componentId == 2015) {
            return new RideBookingMapWidgetPresenter(componentHost.page.getContext(), isOFO);
        }
        // Component ids other than 1005, 1010 and 2015 get no presenter.
        return null;
    }
}
