package com.didi.sdk.view.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over an activity's content that tips views are shown in. It puts itself over the
 * content when a tips is shown and takes itself off again when it is cleared.
 */
public class TipsContainer extends FrameLayout {

    private final Activity mActivity;
    private ITips mCurrent;

    public TipsContainer(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Shows tipsView by anchor: vertPos and horizPos place it (see {@link TipsStrategy}), dx and
     * dy shift it, hideArrow hides its arrow. A tips shown before is cleared first.
     */
    public void show(TipsView tipsView, View anchor, int vertPos, int horizPos, int dx, int dy, boolean hideArrow) {
        clearAllTips();
        attach();
        ITips tips = new TipsWithoutLine(mActivity, this);
        tips.bindView(anchor, tipsView);
        tips.show(vertPos, horizPos, 0, dx, dy, hideArrow);
        mCurrent = tips;
    }

    /** The same as {@link #show}. */
    public void showTips(TipsView tipsView, View anchor, int vertPos, int horizPos, int dx, int dy, boolean hideArrow) {
        show(tipsView, anchor, vertPos, horizPos, dx, dy, hideArrow);
    }

    /**
     * Shows tipsView at the end of a line of lineLength dp drawn up from the anchor; the text's
     * "%s" counts down from seconds (none for 0), and the tips goes when it reaches 0.
     */
    public void showWithLine(TipsView tipsView, View anchor, int vertPos, int horizPos, int lineLength,
                             int dx, int dy, long seconds, String content) {
        clearAllTips();
        attach();
        TipsWithLine tips = new TipsWithLine(mActivity, this);
        if (seconds > 0) {
            tips.setTimeAndContent(seconds, content);
        }
        tips.bindView(anchor, tipsView);
        tips.show(vertPos, horizPos, lineLength, dx, dy, true);
        mCurrent = tips;
    }

    /** Dismisses the tips shown, if any, and clears the layer. */
    public void clearAllTips() {
        ITips current = mCurrent;
        mCurrent = null;
        if (current != null) {
            current.dismiss();
        }
        clear();
    }

    /** Removes every view of the layer and takes the layer off the content. */
    public void clear() {
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void attach() {
        if (getParent() != null) {
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
