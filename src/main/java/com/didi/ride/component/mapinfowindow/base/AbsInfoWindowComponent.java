/*
 * Routes the framework's create and bind steps for an info window component to two overridable
 * hooks. By default the view is a MapInfoWindowManager built from the host owner's context and the
 * user's map, obtained from BizServices.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.view.ViewGroup;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ViewComponent;

public abstract class AbsInfoWindowComponent extends ViewComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup viewGroup) {
        return createInfoWindowView(host, viewGroup);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter iPresenter) {
        // The casts require the view to be an InfoWindowView and the presenter an
        // AbsInfoWindowPresenter; any other type throws ClassCastException.
        bindInfoWindowView(host, (InfoWindowView) componentView, (AbsInfoWindowPresenter) iPresenter);
    }

    protected InfoWindowView createInfoWindowView(ComponentHost host, ViewGroup container) {
        return new MapInfoWindowManager(host.owner.getContext(), BizServices.getUser().getMap());
    }

    protected void bindInfoWindowView(ComponentHost host, InfoWindowView infoWindowView, AbsInfoWindowPresenter presenter) {

    }
}
