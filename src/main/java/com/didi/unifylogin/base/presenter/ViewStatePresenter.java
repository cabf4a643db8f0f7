/*
 * Presenter that advances the flow from the view's current login state, letting the base
 * handleState pick and apply the next state or finish.
 */
package com.didi.unifylogin.base.presenter;

import android.content.Context;

import com.didi.unifylogin.base.view.contract.LoginBaseView;

public class ViewStatePresenter<V extends LoginBaseView> extends BasePresenter2<V> implements StateHandler {

    public ViewStatePresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public void handleCurrentState() {
        handleState(view.getLoginState());
    }
}
