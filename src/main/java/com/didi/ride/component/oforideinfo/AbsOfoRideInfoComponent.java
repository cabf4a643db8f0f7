/*
 * Base ride-info component that builds an OfoRideInfoView by default and turns the base class's
 * untyped a hook into a typed bindView call. It supplies no presenter itself.
 */
package com.didi.ride.component.oforideinfo;

import android.view.ViewGroup;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.bike.components.oforideinfo.view.impl.OfoRideInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsOfoRideInfoComponent extends BaseComponent {

    @Override
    protected void a(ComponentParams params, IView view, IPresenter presenter) {
        // Both casts assume the view came from createView and the presenter is an
        // AbsOfoRideInfoPresenter; any other type throws ClassCastException here.
        bindView(params, (IOfoRideInfoView) view, (AbsOfoRideInfoPresenter) presenter);
    }

    @Override
    protected IView b(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected IOfoRideInfoView createView(ComponentParams params, ViewGroup container) {
        return new OfoRideInfoView(params.b());
    }

    /**
     * Does nothing here; subclasses override it to connect the typed view and presenter.
     */
    protected void bindView(ComponentParams params, IOfoRideInfoView view, AbsOfoRideInfoPresenter presenter) {
    }
}
