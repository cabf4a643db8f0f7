/*
 * Base for reduction presenters. It presents a ReductionView and is also that view's
 * ConfirmListener, so the component can pass it straight to setConfirmListener.
 */
package com.didi.ride.component.poorexpreduction.presenter;

import android.content.Context;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.poorexpreduction.view.ReductionView;

/**
 *  PoorExpReductionPresenter抽象类
 */
abstract public class AbsPoorExpReductionPresenter extends IPresenter<ReductionView>
        implements ReductionView.ConfirmListener {

    public AbsPoorExpReductionPresenter(final Context context) {
        super(context);

    }

}
