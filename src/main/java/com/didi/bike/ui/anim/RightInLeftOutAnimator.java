package com.didi.bike.ui.anim;

import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

import java.util.Set;

/**
 * Switches two views sideways: the incoming one (index 0) enters from the right while the
 * outgoing one (index 1) leaves to the left. Either may be null.
 */
public class RightInLeftOutAnimator extends ViewAnimator {
    private final int direction;

    public RightInLeftOutAnimator() {
        this(1);
    }

    /**
     * @param direction 1 brings the incoming view from the right, -1 from the left
     */
    protected RightInLeftOutAnimator(int direction) {
        this.direction = direction;
    }

    public void setInView(View in) {
        attachTargets(in, null);
    }

    public void setViews(View in, View out) {
        attachTargets(in, out);
    }

    @Override
    protected void newAnimators(int index, Set<AnimatorItem> container) {
        container.add(new XSlideItem(index == 0 ? direction : 0, index == 0 ? 0 : -direction));
    }

    @Override
    protected void onViewAttached(View... views) {
    }

    /**
     * Moves the view from one multiple of its width to another.
     */
    private static class XSlideItem extends BaseAnimItem {
        private final int from;
        private final int to;

        XSlideItem(int from, int to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void onViewAttached(View view) {
            view.setTranslationX(from * view.getWidth());
        }

        @Override
        public void onUpdate(View view, float percent) {
            view.setTranslationX((from + (to - from) * percent) * view.getWidth());
        }
    }
}
