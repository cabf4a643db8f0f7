/*
 * View-less component whose only work is creating a CurrentLocationPresenter with the business
 * context's Context; onCreateView returns null and bind does nothing.
 */
package com.didi.bike.components.location;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;

/**
 * 获取当前定位地址
 */
public class CurrentLocationComponent extends BaseComponent<IView, CurrentLocationPresenter> {
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return null;
    }

    @Override
    protected CurrentLocationPresenter onCreatePresenter(ComponentParams params) {
        // params.bizCtx must be non-null here, because its context is read directly.
        return new CurrentLocationPresenter(params.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IView universalViewProxy, CurrentLocationPresenter presenter) {

    }
}
