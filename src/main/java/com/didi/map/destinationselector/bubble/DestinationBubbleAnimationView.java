/*
 * An ImageView with a fixed bubble background that grows its layout width toward a target, one
 * step per posted tick, and calls a listener once the width has reached the target. Each tick
 * reads the current layout params, enlarges them, applies them and posts the next tick. It needs
 * layout params to be set before startAnimation is called.
 */
package com.didi.map.destinationselector.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.destinationselector.R;

/**
 * 动画View，View宽高变化
 */
public class DestinationBubbleAnimationView extends ImageView {

    private final int mUnitOffset;
    private final int mUnitTime;

    public DestinationBubbleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels added to the width on each tick.
        mUnitOffset = 20;
        // Delay in milliseconds between ticks, passed to postDelayed.
        mUnitTime = 4;
        init();
    }

    public DestinationBubbleAnimationView(Context context) {
        this(context, null);
    }

    private void init() {
        setBackgroundResource(R.drawable.destination_mappoiselect_map_pop_tworow);
    }

    public interface IAnimationListener {
        void onFinish();
    }

    public void startAnimation(final int maxWidth, final int maxHeight, final IAnimationListener listener) {
        postDelayed(new Runnable() {
            public void run() {
                //时间到后在处理
                int width = DestinationBubbleAnimationView.this.getLayoutParams().width;
                int height = DestinationBubbleAnimationView.this.getLayoutParams().height;
                // Only the width decides when the animation ends. For example, from width 0 to
                // maxWidth 50 the ticks set 20, 40 and 50, and the next tick calls onFinish. If
                // the width already equals or exceeds maxWidth, the first tick finishes at once.
                if (width < maxWidth) {
                    //设置宽度
                    width = width + mUnitOffset <= maxWidth ? width + mUnitOffset : maxWidth;
                    ViewGroup.LayoutParams layoutParams = DestinationBubbleAnimationView.this.getLayoutParams();
                    layoutParams.width = width;
                    if (height < maxHeight) {
                        //设置高度
                        height = height + mUnitOffset <= maxHeight ? height + mUnitOffset : maxHeight;
                        // The height is changed only on ticks where the width is still growing and
                        // the height is below maxHeight.
                        layoutParams.height = maxHeight;
                    }
                    DestinationBubbleAnimationView.this.setLayoutParams(layoutParams);
                    // This posts the next tick rather than recursing directly, so each step runs
                    // as a separate message after mUnitTime.
                    startAnimation(maxWidth, maxHeight, listener);
                } else {
                    // 宽度动画执行完
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

        }, mUnitTime);
    }
}
