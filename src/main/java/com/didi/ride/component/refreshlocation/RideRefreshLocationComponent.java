/*
 * Component that pairs an HTWRefreshLocationView with an HTWRefreshLocationPresenter. Both b
 * overrides delegate to the overridable createView and createPresenter. The a override casts the
 * pair back to their concrete types and hands them to bindView.
 */
package com.didi.ride.component.refreshlocation;

import android.view.ViewGroup;

import com.didi.bike.components.refreshlocation.HTWRefreshLocationPresenter;
import com.didi.bike.components.refreshlocation.HTWRefreshLocationView;
import com.didi.bike.components.refreshlocation.IRefreshLocationView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideRefreshLocationComponent extends BaseComponent {

    @Override
    protected void a(ComponentParams params, IView view, IPresenter presenter) {
        // The presenter cast holds as long as b keeps returning what createPresenter builds, whose
        // declared type is already HTWRefreshLocationPresenter.
        bindView(params, (IRefreshLocationView) view, (HTWRefreshLocationPresenter) presenter);
    }

    @Override
    protected IPresenter b(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView b(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected IRefreshLocationView createView(ComponentParams params, ViewGroup container) {
        // Both view and presenter are built from the business context's Context; the view also
        // receives container.
        return new HTWRefreshLocationView(params.bizCtx.getContext(), container);
    }

    protected HTWRefreshLocationPresenter createPresenter(ComponentParams params) {
        return new HTWRefreshLocationPresenter(params.bizCtx.getContext());
    }

    /**
     * Empty here; subclasses override it to connect the view and presenter.
     */
    protected void bindView(ComponentParams params, IRefreshLocationView view, HTWRefreshLocationPresenter presenter) {
    }
}
