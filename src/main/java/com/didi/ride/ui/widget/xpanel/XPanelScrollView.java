/*
 * ScrollView that reports its scroll state through IXPanelListScrollCtrl. Only the at-top state is
 * tracked, updated on each scroll change. The other answers are fixed: never at the end, always
 * scrollable, not measure-all, and the scroll lock is ignored.
 */
package com.didi.ride.ui.widget.xpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XPanelScrollView extends ScrollView implements IXPanelListScrollCtrl {

    /**
     * 是否滚动到顶部
     */
    private boolean mIsScrollInBegin = true;

    public XPanelScrollView(Context context) {
        super(context);
    }

    public XPanelScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanelScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //向上滑动
        if (t < oldt) {
            //到顶部的标准：ScrollY值为零
            if (getScrollY() == 0) {
                // The flag becomes true only when an upward scroll lands on scrollY 0. For
                // example, 40 to 0 gives true, while 40 to 10, any downward scroll, or t equal to
                // oldt gives false.
                mIsScrollInBegin = true;
            } else {
                mIsScrollInBegin = false;
            }
        } else {
            mIsScrollInBegin = false;
        }
    }

    @Override
    public boolean isScrollInEnd() {
        return false;
    }

    @Override
    public boolean isScrollInBegin() {
        // The flag starts true, so a view that has not scrolled yet counts as being at the top.
        return mIsScrollInBegin;
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    @Override
    public void setScrollLock(boolean isScroll) {

    }

    @Override
    public boolean isMeasureAll() {
        return false;
    }
}
