/*
 * Base component for the ride-info panel: it always builds an OfoRideInfoView from the params'
 * activity and leaves presenter choice to subclasses. Its bind step does nothing, so any link
 * between view and presenter happens outside this class.
 */
package com.didi.bike.components.oforideinfo;

import android.view.ViewGroup;

import com.didi.bike.components.oforideinfo.presenter.AbsOfoRideInfoPresenter;
import com.didi.bike.components.oforideinfo.view.impl.IOfoRideInfoView;
import com.didi.bike.components.oforideinfo.view.impl.OfoRideInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public abstract class AbsOfoRideInfoComponent extends BaseComponent<IOfoRideInfoView, AbsOfoRideInfoPresenter> {
    @Override
    protected IOfoRideInfoView onCreateView(ComponentParams params, ViewGroup container) {
        return new OfoRideInfoView(params.getActivity());
    }

    @Override
    protected void bind(ComponentParams params, IOfoRideInfoView view, AbsOfoRideInfoPresenter presenter) {

    }
}
