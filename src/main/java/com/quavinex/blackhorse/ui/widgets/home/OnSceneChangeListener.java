/*
 * Callback that receives a BottomTabItem when a scene change is reported.
 */
package com.quavinex.blackhorse.ui.widgets.home;

public interface OnSceneChangeListener {
    void onSceneChange(BottomTabItem bottomTabItem);
}
