/*
 * Creates the half-screen unlock board view and a presenter for bike business types only. The
 * business type is read from the params extras; bind adds no wiring between view and presenter.
 */
package com.didi.ride.component.unlockboard;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideUnlockBoardContainerComponent extends BaseComponent<RideUnlockHalfScreenBoardView
        , RideUnlockBoardContainerPresenter> {
    @Override
    protected RideUnlockHalfScreenBoardView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new RideUnlockHalfScreenBoardView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected RideUnlockBoardContainerPresenter onCreatePresenter(ComponentParams componentParams) {
        // "ofo" is normalized to "bike"; only "bike" and "ebike" yield a presenter, and any other
        // value, including a missing key, returns null. For example, "ofo" produces a presenter
        // built with "bike".
        String string = componentParams.extras.getString("key_biz_type");
        if(TextUtils.equals("ofo", string)) {
            string = "bike";
        }

        if(TextUtils.equals("bike", string)
                || TextUtils.equals("ebike", string)) {
            return new RideUnlockBoardContainerPresenter(componentParams.bizCtx, string);
        }

        return null;
    }

    @Override
    protected void bind(ComponentParams componentParams, RideUnlockHalfScreenBoardView boardView, RideUnlockBoardContainerPresenter p) {
    }
}
