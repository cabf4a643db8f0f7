/*
 * Builds the manual code-input component by choosing a view and a presenter from the product id in
 * the params: "ofo" gets the bike pair and "ebike" gets the BH pair, and any other id gets null
 * from both factories. The base class drives creation: onCreateView and onCreatePresenter delegate
 * to overridable factories, and onBind casts both results and registers the presenter as the
 * view's listener.
 */
package com.didi.bike.components.codeinput;

import android.view.ViewGroup;

import com.didi.bike.components.codeinput.presenter.AbsManualInputPresenter;
import com.didi.bike.components.codeinput.presenter.BHManualInputPresenter;
import com.didi.bike.components.codeinput.presenter.BikeManualInputPresenter;
import com.didi.bike.components.codeinput.view.BHManualInputView;
import com.didi.bike.components.codeinput.view.BikeManualInputView;
import com.didi.bike.components.codeinput.view.IManualInputView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * 输码组件
 */
public class CodeInputComponent extends BaseComponent {

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createManualInputView(params, container);
    }

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        // The casts hold because the two factories below declare these return types, so a subclass
        // that overrides them keeps the casts valid.
        bindViewPresenter(params, (IManualInputView) view, (AbsManualInputPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createManualInputPresenter(params);
    }

    protected void bindViewPresenter(ComponentParams componentParams, IManualInputView manualInputView, AbsManualInputPresenter presenter) {
        // This is the only link made between the two: the view reports its input events to the
        // presenter.
        manualInputView.setListener(presenter);
    }

    protected IManualInputView createManualInputView(ComponentParams componentParams, ViewGroup container) {
        // Putting the literal first means a null psid falls through to null instead of throwing.
        // The same id string is passed into the view, so "ofo" becomes a BikeManualInputView built
        // with "ofo".
        if ("ofo".equals(componentParams.psid)) {
            return new BikeManualInputView(componentParams.bizCtx.getContext(), container, "ofo");
        }
        if ("ebike".equals(componentParams.psid)) {
            return new BHManualInputView(componentParams.bizCtx.getContext(), container, "ebike");
        }
        return null;
    }

    protected AbsManualInputPresenter createManualInputPresenter(ComponentParams params) {
        // This must stay in step with createManualInputView, so that the same psid picks a
        // matching view and presenter. Both presenters get the business context.
        if ("ofo".equals(params.psid)) {
            return new BikeManualInputPresenter(params.bizCtx.getContext(), params.bizCtx);
        }
        if ("ebike".equals(params.psid)) {
            return new BHManualInputPresenter(params.bizCtx.getContext(), params.bizCtx);
        }
        return null;
    }
}
