/*
 * Abstract base for pay presenters bound to a DidipayViewProvider view: subclasses supply
 * loadData, release and onPayComplete, and share a public PayCallback field and a protected poll
 * counter.
 */
package com.didi.didipay.pay.presenter.impl;

import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.view.DidipayViewProvider;

import java.util.Map;

public abstract class AbstractPayPresenter<V extends DidipayViewProvider> extends BasePresenter<V> {
    public PayCallback netService;
    protected int pollCount;

    protected abstract void loadData();

    public abstract void release();

    protected abstract void onPayComplete(DDPSDKCode code, String msg, Map otherInfo);
}
