/*
 * Panel of the end-of-service page that starts with half the screen height exposed, listens for
 * drags, and sends a trace event on each expand.
 */
package com.didi.ride.component.xpanel.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.biz.RideTrace;
import com.didi.sdk.util.SystemUtil;

/**
 * 结束服务页-缩放面板：露出半屏，上拉展开时埋点
 */
public class RideEndServiceXPanelPresenter extends AbsRideXPanelPresenter {

    public RideEndServiceXPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mView.setExposedHeight(SystemUtil.getScreenHeight() / 2);
        listenDragEvents();
    }

    @Override
    protected void expandPanel() {
        super.expandPanel();
        // 埋点
        String bizType = (savedBundle != null) ? savedBundle.getString("key_biz_type") : null;
        // Without a saved bundle the biz type is null, but the event is still sent.
        RideTrace.createEvent("qj_didi_slide_card_sd")
                .setBizType(bizType)
                .putInt("page", 1015)
                .send();
    }
}
