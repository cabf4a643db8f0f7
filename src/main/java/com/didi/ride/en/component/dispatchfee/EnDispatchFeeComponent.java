/*
 * Builds the dispatch fee view and presenter, each from the business context's Android context.
 * bind then makes the presenter the view's pay-click listener, so the presenter type has to
 * implement OnPayClickedListener. The fee data itself reaches the view through
 * setDispatchFeeContent, not here.
 */
package com.didi.ride.en.component.dispatchfee;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.en.component.dispatchfee.presenter.HTWEnDispatchFeePresenter;
import com.didi.ride.en.component.dispatchfee.view.HTWEnDispatchFeeView;
import com.didi.ride.en.component.dispatchfee.view.IEnDispatchFeeView;

public class EnDispatchFeeComponent extends BaseComponent<IEnDispatchFeeView, HTWEnDispatchFeePresenter> {

    @Override
    protected void bind(ComponentParams params, IEnDispatchFeeView iView, HTWEnDispatchFeePresenter iPresenter) {
        iView.setOnGotoPayListener(iPresenter);
    }

    @Override
    protected IEnDispatchFeeView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        // The view inflates its layout in its own constructor without attaching it to viewGroup.
        return new HTWEnDispatchFeeView(params.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected HTWEnDispatchFeePresenter onCreatePresenter(ComponentParams params) {
        return new HTWEnDispatchFeePresenter(params.bizCtx.getContext());
    }

}
