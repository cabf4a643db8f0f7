/*
 * Component that builds an OutOfAreaBikesGuideView and a BikesGuidePresenter from the business
 * context's Context, then binds the two. The presenter receives the view and is also registered as
 * the view's click listener, so scan button clicks reach the presenter.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class UnlockOutOfAreaGuideComponent extends BaseComponent<IBikesGuideView, BikesGuidePresenter> {


    @Override
    protected void bind(ComponentParams component, IBikesGuideView view, BikesGuidePresenter presenter) {
        presenter.setIView(view);
        view.setListener(presenter);
    }

    @Override
    protected IBikesGuideView onCreateView(ComponentParams component, ViewGroup container) {
        return new OutOfAreaBikesGuideView(component.bizCtx.getContext());
    }

    @Override
    protected BikesGuidePresenter onCreatePresenter(ComponentParams component) {
        return new BikesGuidePresenter(component.bizCtx.getContext());
    }

}
