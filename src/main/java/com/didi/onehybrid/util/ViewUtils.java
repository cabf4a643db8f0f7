/*
 * Detaches a view from its parent; a null view, or one whose parent is not a ViewGroup, is left
 * alone.
 */
package com.didi.onehybrid.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the web container.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
