/*
 * Base for dispatch fee presenters: it binds the presenter to a DispatchFeeView and makes every
 * subclass handle the view's listener callbacks, such as the go-to-pay click.
 */
package com.didi.bike.component.dispatchfee.presenter;

import android.content.Context;

import com.didi.bike.component.dispatchfee.view.DispatchFeeView;
import com.didi.bike.component.dispatchfee.view.IDispatchFeeView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsDispatchFeePresenter extends IPresenter<DispatchFeeView>
        implements IDispatchFeeView.DispatchFeeViewListener {

    public AbsDispatchFeePresenter(Context context) {
        super(context);
    }
}
