/*
 * Pairs a RideMessageView with a RideMessageViewPresenter, both built from the business context's
 * Context. bind is empty, so this class adds no listeners or other wiring between them.
 */
package com.didi.ride.component.messageboard;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideMessageViewComponent extends BaseComponent<RideMessageView, RideMessageViewPresenter> {

    @Override
    protected RideMessageView onCreateView(ComponentParams param, ViewGroup parent) {
        return new RideMessageView(param.bizCtx.getContext(), parent);
    }

    @Override
    protected void bind(ComponentParams param, RideMessageView bikeMessageView, RideMessageViewPresenter presenter) {}

    @Override
    protected RideMessageViewPresenter onCreatePresenter(ComponentParams param) {
        // The presenter gets only the Context, not the extras, so it never sees key_biz_type.
        return new RideMessageViewPresenter(param.bizCtx.getContext());
    }
}
