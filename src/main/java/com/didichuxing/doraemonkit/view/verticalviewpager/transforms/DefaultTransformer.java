/*
 * Page transformer for a vertical pager: it fades each page by its distance from the current one
 * and offsets it so it moves vertically instead of horizontally.
 */
package com.didichuxing.doraemonkit.view.verticalviewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
  * 默认动画
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        float alpha = 0;
        // A position of 0.25 gives alpha 0.75, and so does -0.25. Outside (-1, 1] the page is
        // fully transparent.
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        view.setAlpha(alpha);

        // Cancels ViewPager's horizontal offset and moves the page by position times its height,
        // for example one full height down at position 1.
        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);

    }
}
