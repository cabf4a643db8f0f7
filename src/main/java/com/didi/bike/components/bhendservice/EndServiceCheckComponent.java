/*
 * Creates an EndServiceCheckView and an EndServiceCheckPresenter from the business context through
 * protected factories, then casts them back in onBind. The bindView step it hands them to has an
 * empty body here, so a subclass override is where the view and presenter get connected.
 */
package com.didi.bike.components.bhendservice;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class EndServiceCheckComponent extends BaseComponent {

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        // The casts expect the factory types; a subclass factory returning another IView or
        // IPresenter type would fail here.
        EndServiceCheckView checkView = (EndServiceCheckView) view;
        EndServiceCheckPresenter checkPresenter = (EndServiceCheckPresenter) presenter;
        bindView(params, checkView, checkPresenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected EndServiceCheckView createView(ComponentParams params, ViewGroup container) {
        return new EndServiceCheckView(params.bizCtx.getContext(), container);
    }

    protected EndServiceCheckPresenter createPresenter(ComponentParams params) {
        return new EndServiceCheckPresenter(params.bizCtx.getContext());
    }

    /**
     * Receives the cast pair on each bind; overriding it is the place to link the view to the
     * presenter.
     */
    protected void bindView(ComponentParams params, EndServiceCheckView checkView, EndServiceCheckPresenter
            checkPresenter) {
    }
}
