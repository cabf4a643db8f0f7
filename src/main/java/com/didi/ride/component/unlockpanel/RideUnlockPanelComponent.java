/*
 * Builds the unlock panel component: the view is always the shared panel view, while the presenter
 * is picked from the business type passed in the extras. For "bike" or "ofo" the presenter gets
 * only the business context, for "ebike" it gets all the params, and any other type yields no
 * presenter. Binding adds no extra wiring.
 */
package com.didi.ride.component.unlockpanel;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideUnlockPanelComponent extends BaseComponent<IUnlockPanelView, AbsUnlockPanelPresenter> {

    @Override
    protected IUnlockPanelView onCreateView(ComponentParams params, ViewGroup parentView) {
        return new RideUnlockPanelView(params.bizCtx.getContext(), parentView);
    }

    @Override
    protected AbsUnlockPanelPresenter onCreatePresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        // Both comparisons are null-safe, so a missing type falls through to the null return.
        if (TextUtils.equals(bizType, "bike") || "ofo".equals(bizType)) {
            return new HTUnlockPanelPresenter(params.bizCtx);
        }
        if (TextUtils.equals(bizType, "ebike")) {
            return new BHUnlockPanelPresenter(params);
        }
        return null;
    }

    @Override
    protected void bind(ComponentParams params, IUnlockPanelView iView, AbsUnlockPanelPresenter absUnlockPanelPresenter) {

    }
}
