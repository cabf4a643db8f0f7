/*
 * Contract for a two-scene switch: callers supply the items, choose the default or switched item
 * by id, and get a callback with the chosen item.
 */
package com.didi.bike.components.scene;

import com.didi.onecar.base.IView;

import java.util.List;

/**
 * 单车、助力车页面场景切换按钮
 */

public interface BHSceneView extends IView {

    /**
     * 页面切换监听
     */
    interface OnSceneChangeListener {

        void onSceneChange(BHSceneItem sceneItem);
    }

    void setSceneItemList(List<BHSceneItem> sceneItemList);

    void setDefaultItem(int id);

    void switchToSceneItem(int id);

    void setSceneChangeListener(OnSceneChangeListener listener);

}
