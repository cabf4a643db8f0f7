package com.valrelin.ui.loadingstate;

import android.graphics.RectF;

/**
 * What a loading drawing draws into: the area to draw in, and a redraw request.
 */
public interface LoadingDrawableHost {
    RectF getDrawBounds();

    void invalidate();
}
