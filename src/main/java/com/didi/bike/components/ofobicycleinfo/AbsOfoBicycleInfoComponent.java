/*
 * Template that builds a bicycle-info component from a view and a presenter. The base class's b
 * overloads forward to createPresenter, which subclasses must implement, and to createInfoView. By
 * default, createInfoView builds an OfoBicycleInfoView from the business context. a(params, view,
 * presenter) casts both objects to the bicycle-info types and forwards them to
 * bindViewAndPresenter. That hook does nothing unless a subclass overrides it.
 */
package com.didi.bike.components.ofobicycleinfo;

import android.view.ViewGroup;

import com.didi.bike.components.ofobicycleinfo.presenter.AbsOfoBicycleInfoPresenter;
import com.didi.bike.components.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.bike.components.ofobicycleinfo.view.impl.OfoBicycleInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * Abstract component of ofo bicycle info
 */
public abstract class AbsOfoBicycleInfoComponent extends BaseComponent {

    @Override
    protected void a(ComponentParams params, IView view, IPresenter presenter) {
        // The casts throw ClassCastException unless the view and presenter are the bicycle-info
        // types returned by the factory methods above.
        bindViewAndPresenter(params, (IOfoBicycleInfoView) view,
                (AbsOfoBicycleInfoPresenter) presenter);
    }

    @Override
    protected IPresenter b(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView b(ComponentParams params, ViewGroup container) {
        return createInfoView(params, container);
    }

    protected IOfoBicycleInfoView createInfoView(ComponentParams params, ViewGroup container) {
        return new OfoBicycleInfoView(params.bizCtx.getContext());
    }

    /**
     * Create a new bicycle info presenter.
     */
    protected abstract AbsOfoBicycleInfoPresenter createPresenter(ComponentParams params);

    /**
     * Empty hook; subclasses override it to connect view and presenter after both are created.
     */
    protected void bindViewAndPresenter(ComponentParams componentParams, IOfoBicycleInfoView view,
                                        AbsOfoBicycleInfoPresenter presenter) {

    }
}
