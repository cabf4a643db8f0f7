/*
 * Grows the view's width toward a target in fixed pixel steps and then notifies a listener. Each
 * step is a runnable posted on the view that reads the layout params, widens them, applies them
 * and posts the next step, so layout params must exist before the call.
 */
package com.didi.sdk.map.mapbusiness.departure.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.sdk.map.didimapbusiness.R;

public class BubbleAnimationView extends ImageView {

    /**
     * Pixels added per step; the last step is clamped to the target.
     */
    private final int mUnitOffset = 20;
    /**
     * Delay in milliseconds between steps.
     */
    private final int mUnitTime = 4;

    public interface IAnimationListener{
        void onFinish();
    }

    public BubbleAnimationView(Context context) {
        this(context, null);
    }

    public BubbleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.mapbusiness_map_pop_tworow);
    }

    /**
     * From a start width of 100 to a target of 150, the steps give 120, 140 and 150, and the next
     * run calls onFinish. If the width already meets the target, onFinish fires after one delay.
     */
    public void startAnimation(final int width, final int height, final IAnimationListener listener) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentWidth = getLayoutParams().width;
                int currentHeight = getLayoutParams().height;
                if(currentWidth < width) {
                    currentWidth = currentWidth + mUnitOffset <= width ? currentWidth + mUnitOffset : width;
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.width = currentWidth;
                    if(currentHeight < height) {
                        currentHeight = currentHeight + mUnitOffset <= height ? currentHeight + mUnitOffset : height;
                        // height jumps straight to its final value; only the width grows step by step
                        layoutParams.height = height;
                    }

                    setLayoutParams(layoutParams);
                    // Each size change is applied in its own posted step before the next one is
                    // scheduled.
                    startAnimation(width, height, listener);
                } else {
                    if (null != listener) {
                        listener.onFinish();
                    }
                }
            }
        }, mUnitTime);
    }

}
