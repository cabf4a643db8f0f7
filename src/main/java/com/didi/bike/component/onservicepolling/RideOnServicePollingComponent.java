/*
 * Component for the on-service polling screen that pairs the polling view type with the HTW
 * polling presenter. It creates no view and binds nothing, so its work happens in the presenter's
 * own lifecycle callbacks.
 */
package com.didi.bike.component.onservicepolling;

import android.view.ViewGroup;

import com.didi.bike.component.onservicepolling.presenter.AbsOnServicePollingPresenter;
import com.didi.bike.component.onservicepolling.presenter.HTWOnServicePollingPresenter;
import com.didi.bike.component.onservicepolling.view.IOnServicePollingView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideOnServicePollingComponent extends BaseComponent<IOnServicePollingView,AbsOnServicePollingPresenter> {
    @Override
    protected AbsOnServicePollingPresenter onCreatePresenter(ComponentParams params) {
        // The presenter gets the whole business context, not just an Android context, because it
        // later hands it to the router when opening the order page.
        return new HTWOnServicePollingPresenter(params.bizCtx);
    }

    @Override
    protected IOnServicePollingView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void bind(ComponentParams componentParams, IOnServicePollingView iOnServicePollingView, AbsOnServicePollingPresenter absOnServicePollingPresenter) {

    }
}
