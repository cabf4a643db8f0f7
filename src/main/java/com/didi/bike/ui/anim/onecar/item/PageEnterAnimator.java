/*
 * Builds the page-open animation for two views. The title at index 0 starts two of its heights
 * lower, moves back, fades in and grows from 80% to full scale. The bottom bar at index 1 gets a
 * BottomInAnimatorItem and a plain fade-in.
 */
package com.didi.bike.ui.anim.onecar.item;

import android.animation.TimeInterpolator;
import android.view.View;

import com.didi.bike.ui.anim.onecar.ViewAnimator;

import java.util.Set;

/**
 * 页面打开动画
 */
public class PageEnterAnimator extends ViewAnimator {
    private float mTitleMove;

    @Override
    protected void onViewAttached(View ... views) {
        // 标题
        View v = views[0];
        // A 50px title starts 100px lower; getHeight() is 0 before layout, so an unmeasured title
        // gets no offset.
        v.setTranslationY(v.getHeight() * 2);
        // Read by newAnimatorsForTitle, so this must run before newAnimators or the title move is
        // 0; for the 50px title it is -100.
        mTitleMove = -v.getHeight() * 2;
    }

    @Override
    protected void newAnimators(int viewIndex, Set<AnimatorItem> container) {
        // Any index other than 0 or 1 gets no animators.
        if (viewIndex == 0) {
            newAnimatorsForTitle(container);
        } else if (viewIndex == 1) {
            newAnimatorsForBottomBar(container);
        }
    }

    private void newAnimatorsForTitle(Set<AnimatorItem> container) {
        container.add(new YMoveAnimatorItem(mTitleMove));

        FadeInAnimatorItem fadeInItem = new FadeInAnimatorItem();
        fadeInItem.setInterpolator(new FadeInInterpolator());
        container.add(fadeInItem);

        container.add(new XScaleAnimatorItem(0.8f, 1f));

        container.add(new YScaleAnimatorItem(0.8f, 1f));
    }

    /** 底部按钮栏动画 */
    private void newAnimatorsForBottomBar(Set<AnimatorItem> container) {
        container.add(new BottomInAnimatorItem());

        container.add(new FadeInAnimatorItem());
    }

    /**
     * 透明度从一半开始渐变到完全不透明
     */
    private static class FadeInInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // Input 0.4 gives 0.7.
            return input / 2 + 0.5f;
        }
    }
}
