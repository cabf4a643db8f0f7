/*
 * Creates a view-less component whose presenter is chosen by the key_biz_type string in extras.
 * "bike" and "ofo" share HTWOnServicePollingPresenter, "ebike" gets BHOnServicePollingPresenter,
 * and any other or missing value leaves the presenter null. onCreateView returns null and bind is
 * empty, so the presenter runs without a view.
 */
package com.didi.ride.component.onservicepolling;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.bike.component.onservicepolling.presenter.AbsOnServicePollingPresenter;
import com.didi.ride.component.onservicepolling.presenter.BHOnServicePollingPresenter;
import com.didi.bike.component.onservicepolling.presenter.HTWOnServicePollingPresenter;
import com.didi.bike.component.onservicepolling.view.IOnServicePollingView;

public class RideOnServicePollingComponent
        extends BaseComponent<IOnServicePollingView, AbsOnServicePollingPresenter> {
    @Override
    protected AbsOnServicePollingPresenter onCreatePresenter(ComponentParams params) {

        AbsOnServicePollingPresenter presenter = null;
        String bizType = params.extras.getString("key_biz_type");
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            presenter = new HTWOnServicePollingPresenter(params.bizCtx);
        } else if ("ebike".equals(bizType)) {
            // The flag is true only on page 2025; for example, an ebike on page 2011 gets false.
            boolean isRequestBikePosition = (params.pageID == 2025);
            presenter = new BHOnServicePollingPresenter(params.bizCtx, isRequestBikePosition);
        }

        return presenter;
    }

    @Override
    protected void bind(ComponentParams params, IOnServicePollingView view, AbsOnServicePollingPresenter presenter) {

    }

    @Override
    protected IOnServicePollingView onCreateView(ComponentParams params, ViewGroup container) {
        return null;
    }
}
