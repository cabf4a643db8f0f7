/*
 * The presenter pushes image, size, visibility and camera updates to the view. The view reports
 * reset taps back through IResetListener.
 */
package com.didi.bike.component.resetmapview.view;

import com.didi.onecar.base.IView;

/**
 * 复位地图view接口
 */
public interface IResetMapView extends IView {

    int getComponentHeight();

    void updateResetImageRes(int imageRes);

    void updateResetImageSize(int width, int height);

    void setResetBtnVisibility(int visibility);

    void setListener(IResetListener listener);

    void refreshBestView(ResetMapModel model);

    interface IResetListener {
        void onResetRefresh();
    }
}
