/*
 * Base unlock info component. The framework hooks that create the view and the presenter and bind
 * them are routed to overridable methods. The view defaults to an OfoUnlockInfoView built from the
 * component's context, and subclasses supply the presenter. Binding casts the generic view and
 * presenter to the unlock info types and then registers the presenter as the view's unlock info
 * listener.
 */
package com.didi.bike.components.ofounlockinfo;

import android.view.ViewGroup;

import com.didi.bike.components.ofounlockinfo.presenter.AbsOfoUnlockeInfoPresenter;
import com.didi.bike.components.ofounlockinfo.view.IOfoUnlockInfoView;
import com.didi.bike.components.ofounlockinfo.view.impl.OfoUnlockInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsOfoUnlockInfoComponent extends BaseComponent {

    @Override
    protected void bind(final ComponentParams params, IView rootView, IPresenter presenter) {
        // Throws ClassCastException if the created view or presenter is not of these types.
        bindView(params, (IOfoUnlockInfoView) rootView, (AbsOfoUnlockeInfoPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected void bindView(final ComponentParams params, IOfoUnlockInfoView rootView, AbsOfoUnlockeInfoPresenter presenter) {
        // Overriding bindView without calling super leaves the view with no presenter; the
        // presenter is the view's unlock info listener.
        rootView.setUnlockInfoListener(presenter);
    }

    protected IOfoUnlockInfoView createView(final ComponentParams params, final ViewGroup parentView) {
        IOfoUnlockInfoView view = new OfoUnlockInfoView(params.bizCtx.getContext());
        return view;
    }

    protected abstract AbsOfoUnlockeInfoPresenter createPresenter(final ComponentParams params);
}
