/*
 * Supplies the reset-map presenter, chosen by page ID, with the business type fixed to "ofo".
 */
package com.didi.bike.component.resetmapview;

import android.content.Context;

import com.didi.bike.component.resetmapview.presenter.AbsResetMapPresenter;
import com.didi.bike.component.resetmapview.presenter.RideTaskDetailsResetMapPresenter;
import com.didi.onecar.base.ComponentParams;

/**
 * 复位地图的component
 */
public class RideResetMapComponent extends AbsResetMapComponent {

    @Override
    protected AbsResetMapPresenter onCreatePresenter(ComponentParams params) {
        return createRidePresenter(params.bizCtx.getContext(), params.pageID, "ofo");
    }

    public AbsResetMapPresenter createRidePresenter(Context context, int pageType, String bizType) {
        // Only page ID 2001 (task details) gets a presenter. Any other ID falls through to null,
        // which the listener in AbsResetMapComponent checks for.
        switch (pageType) {
            // 任务详情页
            case 2001: {
                return new RideTaskDetailsResetMapPresenter(context, bizType);
            }
        }
        return null;
    }

}
