/*
 * Defines the view contract for the map widget: two callback interfaces, one for the reset, repair
 * and custom service buttons and one for map reset clicks, plus methods to read height, register
 * listeners, toggle visibility and refresh from a ResetMapModel.
 */
package com.didi.ride.component.mapwidget.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.mapreset.base.ResetMapModel;

public interface IMapWidgetView extends IView {

    interface IMapWidgetClickListener {

        void onReset();

        void onRepair();

        void onCustomService();

    }

    interface IMapResetClickListener {

        void onMapClick();

    }

    /**
     * 获取底部的view 高度
     */
    int getHeight();

    /**
     * 设置widget点击的监听器
     */
    void setListener(IMapWidgetClickListener listener);

    /**
     * 设置地图重置的监听器
     */
    void setMapResetClickListener(IMapResetClickListener mapResetClickListener);

    /**
     * 设置地图widget可见不可见
     * @param animate 是否使用动画
     *
     */
    void setMapWidgetVisible(boolean visible, boolean animate, boolean hideMapReset);

    /**
     * 用于新数据刷新界面
     */
    void refreshBestView(ResetMapModel updateModel);
}
