/*
 * Drives one ValueAnimator from 0 to 1 and hands each frame to the item sets of the views.
 * attachTargets has to run before start: it stores the views, calls the subclass hook, asks
 * newAnimators for each index's items and lets every item set its view's start state. On each
 * update every item gets the fraction through its own interpolator and writes a translation or a
 * scale. A null view keeps its index slot but no item touches it.
 */
package com.didi.bike.ui.anim.onecar;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs several small animations on a few views at once. Each view gets its set of items from
 * {@link #newAnimators}; every frame, each item moves its view by the animation's progress.
 */
public abstract class ViewAnimator extends ValueAnimator {
    /**
     * Milliseconds, as setDuration takes them, so a run lasts 0.3 s unless a caller sets another
     * duration.
     */
    private static final long DEFAULT_DURATION = 300;

    /**
     * Starts empty so that an update before any attach does nothing; views[i] pairs with
     * items.get(i).
     */
    private View[] views = new View[0];
    private final List<Set<AnimatorItem>> items = new ArrayList<>();

    public ViewAnimator() {
        // Animating floats from 0 to 1 makes the animated fraction the progress every item scales
        // by.
        setFloatValues(0f, 1f);
        setDuration(DEFAULT_DURATION);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Bounded by both lengths, so the loop cannot index past either list even if they
                // differ.
                for (int i = 0; i < views.length && i < items.size(); i++) {
                    if (views[i] == null) {
                        continue;
                    }
                    for (AnimatorItem item : items.get(i)) {
                        // Each item bends the shared fraction with its own interpolator, so items
                        // on one view can ease differently; with none set, fraction 0.5 passes
                        // through unchanged.
                        item.onUpdate(views[i], item.getInterpolation(fraction));
                    }
                }
            }
        });
    }

    public void attachTarget(View view) {
        attachTargets(view);
    }

    /**
     * Sets the views, lets the animator prepare them, then builds and attaches each view's items.
     */
    public void attachTargets(View... targets) {
        // A null array counts as no views, so the later loops run zero times.
        views = targets == null ? new View[0] : targets;
        // The hook runs before any item is built, so a subclass sees the views before their start
        // states change.
        onViewAttached(views);
        // Clearing drops the old views' items, so attaching again replaces the sets instead of
        // adding to them.
        items.clear();
        for (int i = 0; i < views.length; i++) {
            // The LinkedHashSet keeps the order in which newAnimators adds items, so their writes
            // each frame follow that order; the same item added twice is kept once.
            Set<AnimatorItem> set = new LinkedHashSet<>();
            newAnimators(i, set);
            items.add(set);
            // A null view still gets its set so that indexes stay aligned, but it gets no attach
            // call.
            if (views[i] != null) {
                for (AnimatorItem item : set) {
                    item.onViewAttached(views[i]);
                }
            }
        }
    }

    /**
     * Called once per index on every attach, including indexes whose view is null.
     */
    protected abstract void newAnimators(int index, Set<AnimatorItem> container);

    protected abstract void onViewAttached(View... views);

    public interface AnimatorItem {
        void onViewAttached(View view);

        void onUpdate(View view, float percent);

        float getInterpolation(float fraction);
    }

    public abstract static class BaseAnimItem implements AnimatorItem {
        private TimeInterpolator interpolator;

        public void setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        @Override
        public float getInterpolation(float fraction) {
            // With no interpolator set, progress stays linear.
            return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
        }

        @Override
        public void onViewAttached(View view) {
        }
    }

    /**
     * Moves the view vertically by the distance, from where it stands when attached.
     */
    public static class YMoveAnimatorItem extends BaseAnimItem {
        private final float distance;
        /**
         * Captured at attach, so the move is relative: a view already at translationY 20 with
         * distance 100 ends at 120.
         */
        private float start;

        public YMoveAnimatorItem(float distance) {
            this.distance = distance;
        }

        @Override
        public void onViewAttached(View view) {
            start = view.getTranslationY();
        }

        @Override
        public void onUpdate(View view, float percent) {
            view.setTranslationY(start + distance * percent);
        }
    }

    public static class XScaleAnimatorItem extends BaseAnimItem {
        private final float from;
        private final float to;

        public XScaleAnimatorItem(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void onViewAttached(View view) {
            // Set at attach, so the view does not show its old scale before the first frame.
            view.setScaleX(from);
        }

        @Override
        public void onUpdate(View view, float percent) {
            // Linear between the two scales: from 0.5 to 1 at percent 0.4 gives 0.7.
            view.setScaleX(from + (to - from) * percent);
        }
    }

    public static class YScaleAnimatorItem extends BaseAnimItem {
        private final float from;
        private final float to;

        public YScaleAnimatorItem(float from, float to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public void onViewAttached(View view) {
            view.setScaleY(from);
        }

        @Override
        public void onUpdate(View view, float percent) {
            view.setScaleY(from + (to - from) * percent);
        }
    }

    /**
     * Slides the view up from below its own height into place.
     */
    public static class BottomInAnimatorItem extends BaseAnimItem {
        @Override
        public void onViewAttached(View view) {
            // Puts the view one height below before the first frame; a view not yet laid out has
            // height 0 and so starts in place.
            view.setTranslationY(view.getHeight());
        }

        @Override
        public void onUpdate(View view, float percent) {
            // At percent 0.25, a view 200 px high sits 150 px below its place.
            view.setTranslationY(view.getHeight() * (1 - percent));
        }
    }

    /**
     * Slides the view down by its own height, out of place.
     */
    public static class BottomOutAnimatorItem extends BaseAnimItem {
        @Override
        public void onUpdate(View view, float percent) {
            // There is no attach step, so the first frame resets translationY to 0 whatever the
            // view held before.
            view.setTranslationY(view.getHeight() * percent);
        }
    }

    /**
     * Slides the view up by its own height, out of place.
     */
    public static class TopOutAnimatorItem extends BaseAnimItem {
        @Override
        public void onUpdate(View view, float percent) {
            // The negated height moves the view upward; at percent 1 it sits one full height above
            // its place.
            view.setTranslationY(-view.getHeight() * percent);
        }
    }
}
