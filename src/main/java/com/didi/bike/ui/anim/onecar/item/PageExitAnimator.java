/*
 * Builds the page-close animation for two views. The title at index 0 moves up by twice its
 * height, fades only partway and shrinks to 80% scale. The bottom bar at index 1 gets a
 * BottomOutAnimatorItem and a full fade-out, and other indexes get nothing.
 */
package com.didi.bike.ui.anim.onecar.item;

import android.animation.TimeInterpolator;
import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

import java.util.Set;

/**
 * 页面关闭动画
 */
public class PageExitAnimator extends ViewAnimator {
    private float mTitleMove;

    @Override
    protected void onViewAttached(View ... views) {
        // 标题
        View v = views[0];
        // Clears any leftover translation so the move starts from the title's rest position.
        v.setTranslationY(0);
        // For a 50px title this is -100; newAnimatorsForTitle reads it, so this must run first.
        mTitleMove = -v.getHeight() * 2;
    }

    @Override
    protected void newAnimators(int viewIndex, Set<AnimatorItem> container) {
        if (viewIndex == 0) {
            newAnimatorsForTitle(container);
        } else if (viewIndex == 1) {
            newAnimatorsForBottom(container);
        }
    }

    private void newAnimatorsForTitle(Set<AnimatorItem> container) {
        container.add(new YMoveAnimatorItem(mTitleMove));

        FadeOutAnimatorItem fadeInItem = new FadeOutAnimatorItem();
        fadeInItem.setInterpolator(new FadeOutInterpolator());
        container.add(fadeInItem);

        container.add(new YScaleAnimatorItem(1f, 0.8f));
        container.add(new XScaleAnimatorItem(1f, 0.8f));
    }

    private void newAnimatorsForBottom(Set<AnimatorItem> container) {
        container.add(new BottomOutAnimatorItem());
        container.add(new FadeOutAnimatorItem());
    }

    /**
     * 透明度只渐变到一半
     */
    private static class FadeOutInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // Input 0.6 gives 0.3, and input 1 gives 0.5.
            return input / 2;
        }
    }
}
