package com.didi.sdk.view.tips;

import android.view.View;

/**
 * One way of showing a tips view by an anchor view, in a {@link TipsContainer}.
 */
interface ITips {

    void bindView(View anchor, TipsView tipsView);

    /**
     * Shows the tips: vertPos and horizPos place it against the anchor, lineLength is the length
     * of a connecting line in dp (0 for none), dx and dy shift it, hideArrow hides its arrow.
     */
    void show(int vertPos, int horizPos, int lineLength, int dx, int dy, boolean hideArrow);

    boolean isShow();

    void dismiss();
}
