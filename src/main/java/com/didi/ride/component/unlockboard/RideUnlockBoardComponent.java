/*
 * Builds the unlock board component: it picks a presenter from the host's biz type and inflates a
 * RideUnlockBoardView, and bindView adds no binding.
 */
package com.didi.ride.component.unlockboard;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;

public class RideUnlockBoardComponent extends BaseComponent<RideUnlockBoardView, RideUnlockBoardContainerPresenter> {

    @Override
    protected RideUnlockBoardContainerPresenter createPresenter(ComponentHost host) {
        // An "ofo" biz type is treated as "bike". Only "bike" and "ebike" get a presenter; any
        // other value, including a missing one, returns null.
        String bizType = host.arguments.getString("key_biz_type");
        if (TextUtils.equals("ofo", bizType)) {
            bizType = "bike";
        }
        if (TextUtils.equals("bike", bizType)
                || TextUtils.equals("ebike", bizType)) {
            return new RideUnlockBoardContainerPresenter(host.businessContext, bizType);
        }
        return null;
    }

    @Override
    protected RideUnlockBoardView createView(ComponentHost host, ViewGroup container) {
        return new RideUnlockBoardView(host.businessContext.getContext(), container);
    }

    @Override
    protected void bindView(ComponentHost host,
                            ComponentView v,
                            IPresenter p) {

    }
}
