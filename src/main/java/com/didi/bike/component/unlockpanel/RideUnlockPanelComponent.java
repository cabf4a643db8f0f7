/*
 * Component that builds the unlock panel by pairing a RideUnlockPanelView with an
 * HTUnlockPanelPresenter built from the business context. The base class lifecycle overrides
 * delegate to the protected createView, createPresenter and bindViewAndPresenter hooks. A subclass
 * can therefore swap the view or the presenter, or wire them together, without touching the base
 * callbacks.
 */
package com.didi.bike.component.unlockpanel;

import android.view.ViewGroup;

import com.didi.bike.component.unlockpanel.presenter.AbsUnlockPanelPresenter;
import com.didi.bike.component.unlockpanel.presenter.HTUnlockPanelPresenter;
import com.didi.bike.component.unlockpanel.view.IUnlockPanelView;
import com.didi.bike.component.unlockpanel.view.RideUnlockPanelView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideUnlockPanelComponent extends BaseComponent {
    @Override
    protected void onBind(ComponentParams componentParams, IView iView, IPresenter iPresenter) {
        // The casts assume the view and presenter come from this class's own create hooks; an
        // override that returns other types fails here with a ClassCastException.
        bindViewAndPresenter(componentParams, (IUnlockPanelView) iView, (AbsUnlockPanelPresenter) iPresenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    /**
     * The view gets the Context taken from the business context, while the presenter below gets
     * the whole business context.
     */
    protected IUnlockPanelView createView(ComponentParams componentParams, ViewGroup parent) {
        return new RideUnlockPanelView(componentParams.bizCtx.getContext(), parent);
    }

    protected AbsUnlockPanelPresenter createPresenter(ComponentParams componentParams) {
        return new HTUnlockPanelPresenter(componentParams.bizCtx);
    }

    /**
     * Left empty here, so binding adds nothing beyond what BaseComponent does; subclasses put
     * their view-to-presenter wiring in this method.
     */
    protected void bindViewAndPresenter(ComponentParams componentParams, IUnlockPanelView iView, AbsUnlockPanelPresenter iPresenter) {

    }

}
