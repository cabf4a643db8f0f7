/*
 * Component scene that builds a MapLineViewImpl over the user's map and flow provider. It then
 * binds the view to its presenter by installing a MapLineToggle on the view and giving the
 * presenter the view's gesture settings.
 */
package com.didi.ride.component.mapline.base;

import android.view.ViewGroup;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ViewComponent;

/**
 * 用来将presenter和view进行绑定<br/>
 */
public abstract class AbsMapLineScene extends ViewComponent {

    @Override
    protected ComponentView createComponent(ComponentHost host, ViewGroup container) {
        return createMapLineView(host, container);
    }

    @Override
    protected void bindComponent(ComponentHost host, ComponentView component, IPresenter presenter) {
        // Both casts throw ClassCastException if the host supplies other component or presenter
        // types.
        attachPresenter(host, (MapLineView) component, (AbsMapLinePresenter)presenter);
    }

    protected void attachPresenter(ComponentHost host, MapLineView view, AbsMapLinePresenter presenter) {
        // If either side is null, nothing is wired and the presenter gets no gesture settings.
        if (view != null && presenter != null){
            view.setMapLineToggle(MapLineToggle.create(BizServices.getUser().getToggle()));
            presenter.setGestureSettings(view.getGestureSettings());
        }
    }

    protected MapLineView createMapLineView(ComponentHost host, ViewGroup container) {
        return new MapLineViewImpl(
                host.fragment.getContext(),
                BizServices.getUser().getMap(),
                BizServices.getUser().getFlowProvider()
        );
    }
}
