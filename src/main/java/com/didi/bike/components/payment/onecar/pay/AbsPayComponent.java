/*
 * Supplies the pay component's view: onCreateView wraps a new PaymentView, built from the business
 * context's Context, in a ViewProxy, and the root ViewGroup it receives is not used.
 */
package com.didi.bike.components.payment.onecar.pay;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.bike.components.payment.onecar.pay.proxy.ViewProxy;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;

public abstract class AbsPayComponent extends BaseComponent<ViewProxy, IPresenter> {
    @Override
    protected ViewProxy onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        Context context = componentParams.bizCtx.getContext();
        return new ViewProxy(context);
    }
}
