/*
 * Base component for the ride-info panel. It builds a RideInfoLayout from the host activity as the
 * view. At bind time it casts the view and presenter to the ride-info types and hands them to
 * onBind, which does nothing unless a subclass overrides it.
 */
package com.didi.bike.components.oforideinfo;

import android.view.ViewGroup;

import com.didi.bike.components.oforideinfo.ui.view.RideInfoLayout;
import com.didi.bike.components.oforideinfo.ui.view.RideInfoView;
import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsRideInfoComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return createView(host, container);
    }

    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // If a subclass creates a presenter or view of another type, these casts throw
        // ClassCastException.
        onBind(host, (RideInfoView) view, (AbsOfoRideInfoPresenter) presenter);
    }

    protected RideInfoView createView(ComponentHost host, ViewGroup container) {
        return new RideInfoLayout(host.getActivity());
    }

    protected void onBind(ComponentHost host, RideInfoView view, AbsOfoRideInfoPresenter presenter) {
        return;
    }
}
