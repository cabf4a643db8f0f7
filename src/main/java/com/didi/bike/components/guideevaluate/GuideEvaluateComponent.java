/*
 * Wires up a guide-evaluation component. The base class asks for a view and a presenter, which
 * come from overridable factories that build GuideEvaluateView and GuideEvaluatePresenter from the
 * business context's Context. onBind casts both and passes them to bindViewPresenter, which is
 * empty here, so any link between view and presenter has to come from a subclass override.
 */
package com.didi.bike.components.guideevaluate;

import android.view.ViewGroup;

import com.didi.bike.components.guideevaluate.presenter.impl.GuideEvaluatePresenter;
import com.didi.bike.components.guideevaluate.view.IGuideEvaluateView;
import com.didi.bike.components.guideevaluate.view.impl.GuideEvaluateView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class GuideEvaluateComponent extends BaseComponent {
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createGuideEvaluateView(params, container);
    }

    protected IGuideEvaluateView createGuideEvaluateView(ComponentParams params, ViewGroup container) {
        return new GuideEvaluateView(params.bizCtx.getContext());
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createGuideEvaluatePresenter(params);
    }

    protected GuideEvaluatePresenter createGuideEvaluatePresenter(ComponentParams params) {
        return new GuideEvaluatePresenter(params.bizCtx.getContext());

    }

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        // The casts hold as long as the factory methods, or their overrides, return these types.
        bindViewPresenter(params, (IGuideEvaluateView) view, (GuideEvaluatePresenter) presenter);
    }


    protected void bindViewPresenter(ComponentParams params, IGuideEvaluateView view, GuideEvaluatePresenter presenter) {

    }
}
