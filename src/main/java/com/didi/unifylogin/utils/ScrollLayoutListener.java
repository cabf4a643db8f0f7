package com.didi.unifylogin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/**
 * Keeps the focused field of a login page in sight: when the page's scroll view gets shorter
 * than the window (the keyboard came up), it scrolls the focused view into the part left visible.
 */
public class ScrollLayoutListener implements View.OnLayoutChangeListener {

    private final Context context;
    private final ScrollView scrollView;
    private final int windowHeight;

    public ScrollLayoutListener(Context context, ScrollView scrollView, int windowHeight) {
        this.context = context;
        this.scrollView = scrollView;
        this.windowHeight = windowHeight;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        int oldHeight = oldBottom - oldTop;
        // Only a shrink (the keyboard showing) moves the page.
        if (oldHeight == 0 || height >= oldHeight) {
            return;
        }
        View focused = scrollView.findFocus();
        if (focused == null) {
            return;
        }
        Rect rect = new Rect();
        focused.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(focused, rect);
        // A margin below the field, so that the button under it is seen too when there is room.
        int margin = (int) (48 * context.getResources().getDisplayMetrics().density);
        int visibleBottom = scrollView.getScrollY() + height;
        if (windowHeight > 0 && height > windowHeight) {
            return;
        }
        if (rect.bottom + margin > visibleBottom) {
            scrollView.smoothScrollBy(0, rect.bottom + margin - visibleBottom);
        }
    }
}
