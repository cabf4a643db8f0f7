package com.didi.sdk.view.tips;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Places a tips view around an anchor using the anchor's position summed up through its parent
 * chain, so results are in the coordinate space of the outermost ViewGroup, shifted up by the
 * system bar height.
 */
class TipsStrategy {
    private View mAnchor;
    private int mSystemBarHeight = 0;

    public TipsStrategy(View anchor, int systemBarHeight) {
        mAnchor = anchor;
        mSystemBarHeight = systemBarHeight;
    }

    /**
     * Computes the top-left position of the tips view relative to the anchor.
     *
     * @param dx extra horizontal offset
     * @param dy extra vertical offset
     * @param width the tips view's width
     * @param height the tips view's height
     * @param targetGap the tips view's margin from target left or right, capped at the anchor's width.
     * @param verticalPos vertical placement relative to the anchor
     * @param horizontalPos horizontal placement relative to the anchor
     * @return the computed position
     */
    Point caculate(int dx, int dy, int width, int height, int targetGap, int verticalPos, int horizontalPos) {
        int finalx = dx;
        int finaly = dy;

        // Anchor offsets are floats but are truncated to int by the compound assignment.
        finalx += getX(mAnchor);
        finaly += getY(mAnchor);

        //Compute in vertical
        switch (verticalPos) {
            case 1: // top
                finaly -= height;
                break;
            case 0: // center
                finaly += (mAnchor.getHeight() / 2 - height / 2);
                break;
            case 2: // bottom
                finaly += (mAnchor.getHeight());
                break;
            case 4: // above bottom
                finaly += (mAnchor.getHeight() - height);
                break;
        }

        // Capping keeps the above-left and above-right positions within the anchor's horizontal
        // span.
        if(targetGap > mAnchor.getWidth()) targetGap = mAnchor.getWidth();

        //Compute in Horizontal
        switch (horizontalPos) {
            case 1: // left
                finalx -= width;
                break;
            case 2: // right
                finalx += mAnchor.getWidth();
                break;
            case 0: // middle
                finalx += (mAnchor.getWidth() / 2 - width / 2);
                break;
            case 3: // above left
                finalx += targetGap;
                break;
            case 4: // above right
                // Aligns the tips' right edge with the anchor's right edge, then moves left by
                // targetGap; e.g. width 100, anchor 60, gap 20 gives finalx -= 60.
                finalx -= width - mAnchor.getWidth() + targetGap;
                break;
        }

        return new Point(finalx, finaly);
    }


    private float getX(View v) {
        return v == null ? 0 : v.getLeft() + getParentX(v.getParent());
    }

    private float getParentX(ViewParent p) {
        // Recursion stops at the first parent that is not a ViewGroup, such as the view root,
        // which contributes 0.
        return !(p != null && p instanceof ViewGroup) ? 0 : ((ViewGroup) p).getLeft()
                + getParentX(p.getParent());
    }

    private float getY(View v) {
        // The bar height is subtracted once here, not at each parent level.
        return v == null ? 0 : v.getTop() + getParentY(v.getParent()) - mSystemBarHeight;
    }

    private float getParentY(ViewParent p) {
        return !(p != null && p instanceof ViewGroup) ? 0 : ((ViewGroup) p).getTop()
                + getParentY(p.getParent());
    }
}
