/*
 * View contract for the map reset button, letting a presenter register callbacks, swap the button
 * image and size, toggle its visibility and ask for a best-view refresh.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.onecar.base.IView;

public interface IResetMapView extends IView {

    /**
     * 设置回调
     */
    void setListener(IResetListener listener);

    /**
     * Callbacks the view raises to whoever passed them to setListener.
     */
    interface IResetListener {
        void onResetRefresh();
        void requestLocPermission();
    }

    /**
     * 替换回到我的位置按钮的图片
     */
    void updateResetImageRes(int res);

    /**
     * 替换回到我的位置按钮的大小
     */
    void updateResetImageSize(int width, int height);

    /**
     * 此函数是为了刷新地图最佳视野
     */
    void refreshBestView(ResetMapModel model);

    /**
     * 控制还原按钮显示和隐藏
     */
    void setResetBtnVisibility(int visibility);

    /**
     * 获取组件占用高度
     */
    int getComponentHeight();

}
