/*
 * Wires the code-input screen together: the framework calls onCreateView and onCreatePresenter to
 * build a RideCodeInputView and a RideCodeInputPresenter, then bind registers the presenter as the
 * view's input listener, so back taps and finished codes reach the presenter.
 */
package com.didi.ride.component.codeinput;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.codeinput.presenter.AbsRideCodeInputPresenter;
import com.didi.ride.component.codeinput.presenter.RideCodeInputPresenter;
import com.didi.ride.component.codeinput.view.IRideCodeInputView;
import com.didi.ride.component.codeinput.view.RideCodeInputView;

public class RideCodeInputComponent extends BaseComponent<IRideCodeInputView, AbsRideCodeInputPresenter> {

    @Override
    protected void bind(ComponentParams params, IRideCodeInputView view, AbsRideCodeInputPresenter presenter) {
        view.setCodeInputViewListener(presenter);
    }

    @Override
    protected IRideCodeInputView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideCodeInputView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideCodeInputPresenter onCreatePresenter(ComponentParams params) {
        // The presenter gets both the Android context and the business context itself, while the
        // view only receives the Android context.
        return new RideCodeInputPresenter(params.bizCtx.getContext(), params.bizCtx);
    }
}
