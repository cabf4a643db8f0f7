/*
 * Contract for answering accessibility queries about map contents through integer virtual view
 * ids.
 */
package com.didi.map.outer.map;

import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

/**
 * 主要功能： 1. 根据地图上的坐标，查找对应的Virtual View  2. 查找在可见范围内的Virtual View 3. 转发地图view的Accessibility相关事件和节点
 */
public interface MapAccessManager {

    /**
     * Returns the id of the virtual view under the given point.
     */
    int getVirtualViewAt(float x, float y);

    /**
     * Fills the caller's list in place instead of returning a new one.
     */
    void getVisibleVirtualViews(List<Integer> virtualViewId);

    void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event);

    void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node);
}
