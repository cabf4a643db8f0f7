/*
 * Keeps the common presenter's region and padding handling, but reset republishes the current
 * state without recentering, and incoming padding is shifted down by the top bar height.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.base.map.MapViewport;
import com.didi.ride.util.RideUtil;

/**
 * @Description: BH 扫街引导适配
 */
public class BHUnlockOutOfAreaGuideResetMapPresenter extends BHCommonResetMapPresenter {
    public BHUnlockOutOfAreaGuideResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void resetMap(boolean force) {
        //不居中当前位置
        publishMapResetState();
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
    }


    //由于地图配置，求取的页面位置 top 是从手机顶部算起，而应该从导航栏算起
    @Override
    public void setPadding(MapViewport.MapPadding mapPadding) {
        if (mapPadding != null) {
            // Example: a top of 100 with a bar height of 48 becomes 148. The passed object itself
            // is modified, and a null padding is stored as null.
            mapPadding.top = mapPadding.top + RideUtil.getTopBarHeight(mContext);
        }
        mapResetState.mapLocation = mapPadding;
        // Padding changes are stored but not applied until the next publishMapResetState.
        mapResetState.showAll = false;
    }
}
