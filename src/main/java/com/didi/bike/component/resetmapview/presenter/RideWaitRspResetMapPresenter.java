/*
 * Map reset presenter for the waiting period of unlock or return. Its reset hook is empty and
 * onAdd only defers to the parent, so behavior comes from AbsRideResetMapPresenter.
 */
package com.didi.bike.component.resetmapview.presenter;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;

/**
 * 开锁/还车等待期的地图重置UI展示
 *
 * @see AbsRideResetMapPresenter
 */
public class RideWaitRspResetMapPresenter extends AbsRideResetMapPresenter {

    private UnlockStatusViewModel unlockStatusViewModel;

    @Override
    protected void onMapReset() {

    }

    /**
     * The stage string is passed through unchanged to the parent.
     */
    public RideWaitRspResetMapPresenter(Context context, String stage) {
        super(context, stage);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

}
