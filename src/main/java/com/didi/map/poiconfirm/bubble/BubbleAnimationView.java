/*
 * An ImageView with a fixed bubble background that grows its own layout size toward a target, one
 * step at a time. Each call to startAnimation posts a runnable that adds 20 px to the width and,
 * while the width is still growing, to the height, clamping both at the maximum. It then schedules
 * the next step. Once the width reaches maxWidth, the listener's onFinish is called.
 */
package com.didi.map.poiconfirm.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.map.poiconfirm.R;

public class BubbleAnimationView extends ImageView {

    public interface IAnimationListener {
        void onFinish();
    }

    /**
     * Pixels added per step to the width and to the height.
     */
    private final int mUnitOffset = 20;

    /**
     * Delay in milliseconds before each step runs.
     */
    private final int mUnitTime = 4;

    public BubbleAnimationView(Context context, AttributeSet set) {
        super(context, set);

        init();
    }

    public BubbleAnimationView(Context context) {
        this(context, null);
    }

    private void init() {
        setBackgroundResource(R.drawable.poi_confirm_map_pop_tworow);
    }

    /**
     * The layout params must be set before this is called, because each step reads and writes
     * them. The height grows only while the width does. With width 0 toward 100 and height 0
     * toward 300, the view stops at 100 x 100 after five steps.
     */
    public void startAnimation(final int maxWidth, final int maxHeight, final IAnimationListener listener) {
        postDelayed(new Runnable() {
            @Override
            public void run() {

                int currentWidth = getLayoutParams().width;
                int currentHeight = getLayoutParams().height;

                if ((currentWidth < maxWidth)) {
                    // Clamps the last step: at width 90 toward 100, the width becomes 100 rather
                    // than 110.
                    currentWidth = (currentWidth + mUnitOffset > maxWidth) ? maxWidth : currentWidth + mUnitOffset;
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = currentWidth;
                    if (currentHeight < maxHeight) {
                        currentHeight = (currentHeight + mUnitOffset > maxHeight) ?
                                maxHeight :
                                currentHeight + mUnitOffset;
                        lp.height = currentHeight;
                    }
                    setLayoutParams(lp);
                    startAnimation(maxWidth, maxHeight, listener);
                } else {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

        }, mUnitTime);

    }

}
