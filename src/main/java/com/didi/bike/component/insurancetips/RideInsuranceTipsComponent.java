/*
 * Shows a fixed ride insurance tips view by inflating its layout. It creates no presenter and
 * binds nothing, so the component has no behaviour beyond displaying that layout.
 */
package com.didi.bike.component.insurancetips;

import android.view.ViewGroup;

import com.didi.bike.component.insurancetips.view.RideInsuranceTipsView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideInsuranceTipsComponent extends BaseComponent<IView, IPresenter<IView>> {

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new RideInsuranceTipsView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected IPresenter<IView> onCreatePresenter(ComponentParams componentParams) {
        // No presenter is built, so nothing drives or updates the tips view.
        return null;
    }

    /**
     * Left empty because, with no presenter, there is no listener to connect to the view.
     */
    @Override
    protected void onBind(ComponentParams componentParams, IView iView, IPresenter<IView> iViewIPresenter) {

    }
}
