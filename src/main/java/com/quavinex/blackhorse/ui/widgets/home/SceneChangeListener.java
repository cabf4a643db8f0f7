package com.quavinex.blackhorse.ui.widgets.home;

/**
 * 切换场景监听
 */
public interface SceneChangeListener {

    /**
     * 当切换场景完成后调用，内部已选中当前场景
     */
    void onSceneChanged(TabItem scene);

}
