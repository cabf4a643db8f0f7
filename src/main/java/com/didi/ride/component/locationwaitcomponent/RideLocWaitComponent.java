/*
 * Builds the location-wait view and creates a presenter only when the extras' "key_biz_type" is
 * "bike" or "ofo"; every other business type gets no presenter.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideLocWaitComponent extends BaseComponent<ILocWaitView, HTWLocWaitPresenter> {

    @Override
    protected ILocWaitView onCreateView(ComponentParams params, ViewGroup root) {
        return new RideLocWaitView(params.bizCtx.getContext(), root);
    }

    /**
     * Binding does nothing here, so no listener or data is attached to the view at this step.
     */
    @Override
    protected void bind(ComponentParams params, ILocWaitView iOverTimeView,
                        HTWLocWaitPresenter presenter) {
    }

    @Override
    protected HTWLocWaitPresenter onCreatePresenter(ComponentParams params) {
        // 仅单车业务创建presenter
        String bizType = params.extras.getString("key_biz_type");
        if (TextUtils.equals(bizType, "bike")
                || "ofo".equals(bizType)) {
            return new HTWLocWaitPresenter(params.bizCtx.getContext());
        }
        // Any other or missing biz type, including null, falls through to a null presenter.
        return null;
    }

}
