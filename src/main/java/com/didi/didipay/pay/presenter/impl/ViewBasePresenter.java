package com.didi.didipay.pay.presenter.impl;

import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.view.DidipayUpdatableView;
import com.didi.didipay.pay.view2.CardSelectView;

public abstract class ViewBasePresenter extends BasePresenter<DidipayUpdatableView> implements CardSelectView {

    /**
     * Holds the view built in onStart; set only when a context is present.
     */
    protected DidipayUpdatableView mView2;

    @Override
    public void update(Object object) {
        // Null updates are dropped so the view never receives null.
        if (object != null){
            mView.update(object);
        }
    }

    @Override
    public void onStart() {
        // Without a context mView2 stays as before, and on a first start it is null, so no view
        // is bound.
        if (getContext() != null) {
            mView2 = createView();
        }
        if (mView2 == null) {
            return;
        }
        mView2.setCallback(this);
        setView(mView2);
    }

    @Override
    public void onStop() {

    }

    protected abstract DidipayUpdatableView createView();
}
