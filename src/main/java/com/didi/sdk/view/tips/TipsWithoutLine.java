/*
 * Places a tip view in a TipsContainer near an anchor view, with no connecting line. bindView must
 * run before show: it stores the anchor and tip view and builds the TipsStrategy that show uses to
 * compute the tip's top-left point. show measures the tip, clamps that point to non-negative
 * values, adds the tip to the container through margins, then sets or hides the arrow and starts
 * the enter animation. dismiss marks the tip removed, which isShow reports, and clears the
 * container.
 */
package com.didi.sdk.view.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.util.ViewUtils;

/**
 * 无连线的tips
 *
 */
class TipsWithoutLine implements ITips {
    private TipsView mTipsView;
    private TipsContainer mTipsContainer;
    private TipsStrategy mTipsStrategy;
    private View mAnchor;
    private boolean isRemoved;
    private Context mContext;
    private boolean isNeedUpdate = false;
    private boolean isAnimate=false;
    /**
     * Extra vertical offset added in addTipsView; it stays 0 unless bindView finds the
     * layout-fullscreen flag set.
     */
    private int statusBarHeigh = 0;

    public TipsWithoutLine(Context context, TipsContainer tipsContainer) {
        mContext = context;
        this.mTipsContainer = tipsContainer;
    }

    @Override
    public void bindView(View anchor, TipsView tipsView) {
        mAnchor = anchor;
        mTipsView = tipsView;
        Rect r = new Rect();
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) mContext;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The top of the visible display frame is handed to TipsStrategy as the status bar height.
        int statusBarHeight = r.top;
        if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {//全屏模式
            // In layout-fullscreen mode content is drawn under the status bar, so its height is
            // kept to push the tip down.
            statusBarHeigh = ViewUtils.getStatusBarHeight(mContext);
        }

        mTipsStrategy = new TipsStrategy(mAnchor, statusBarHeight);
    }

    @Override
    public void show(int originx, int originy, int more, int addoffsetx, int addoffsety, boolean hideArrow) {
        isRemoved = false;
        TipsView tipsView = mTipsView;
        // Measuring with 0,0, which are UNSPECIFIED specs, gives the tip's natural size before it
        // is attached.
        tipsView.measure(0, 0);
        int width = tipsView.getMeasuredWidth();
        int height = tipsView.getMeasuredHeight();
        // 无连线，连线长度固定为0
        Point point = mTipsStrategy.caculate(addoffsetx, addoffsety, width, height, 0, originx, originy);
        // Clamps to the container origin so the tip never starts past the left or top edge, e.g.
        // (-12, 40) becomes (0, 40).
        if (point.x < 0) {
            point.x = 0;
        }
        if (point.y < 0) {
            point.y = 0;
        }
        addTipsView(point.x, point.y, width, height);

        if(hideArrow){
            tipsView.setPosGone();
        }else {
            tipsView.setPos(originx, originy);
        }

        tipsView.attachContainer(mTipsContainer);
        tipsView.showEnterAnim();
    }

    private void addTipsView(int x, int y, int width, int height) {
        TipsView tipsView = mTipsView;
        y=  y+statusBarHeigh;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The tip is placed by its margins: its own left and top margins plus the computed x and
        // y, with right and bottom passed through.
        lp.setMargins(tipsView.getLeftMargin() + x, tipsView.getTopMargin() + y,
                tipsView.getRightMargin(), tipsView.getBottomMargin());
        mTipsContainer.addView(tipsView, lp);
    }

    @Override
    public boolean isShow() {
        return !isRemoved;
    }

    @Override
    public void dismiss() {
        // The flag is set even without a container, so isShow turns false either way.
        isRemoved = true;
        if (mTipsContainer != null) {
            mTipsContainer.clear();
        }
    }



}
