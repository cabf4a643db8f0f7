/*
 * Wraps an android.graphics.Rect field that is exposed only through a getter.
 */
package com.didi.common.map.model.collision;

import android.graphics.Rect;

/**
 * 元素所占区域
 */
public class OverlayBounds {

    private Rect bounds;

    public Rect getBounds() {
        return bounds;
    }
}
