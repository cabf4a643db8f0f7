/*
 * Builds the unlock panel by placing a RideUnlockPanelView in the container and choosing a
 * presenter from the key_biz_type extra; bind adds no extra wiring.
 */
package com.didi.ride.en.component.unlockpanel;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideUnlockPanelComponent extends BaseComponent<IUnlockPanelView, AbsUnlockPanelPresenter> {

    @Override
    protected IUnlockPanelView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideUnlockPanelView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsUnlockPanelPresenter onCreatePresenter(ComponentParams params) {
        String mBizType = params.extras.getString("key_biz_type");

        // "bike" and "ofo" share HTUnlockPanelPresenter, and "ebike" gets BHUnlockPanelPresenter
        // built from the full params; any other or missing type gets a null presenter.
        if (TextUtils.equals(mBizType, "bike")||"ofo".equals(mBizType)) {
            return new HTUnlockPanelPresenter(params.bizCtx);
        }  else if (TextUtils.equals(mBizType, "ebike")){
            return new BHUnlockPanelPresenter(params);
        } else {
            return null;
        }
    }

    @Override
    protected void bind(ComponentParams params, IUnlockPanelView view, AbsUnlockPanelPresenter presenter) {
    }
}
