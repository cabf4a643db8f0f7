/*
 * Shows the strings from setTexts one at a time, picking a random one different from the last and
 * switching every 3000 ms. setTexts and detachment cancel the pending switch.
 */
package com.quavinex.blackhorse.ui.widgets.unlock;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Random;

/**
 * 解锁中cover文案切换器
 */

public class TextSwitcher extends android.widget.TextSwitcher {
    private String[] mTexts;
    private int mLastIndex = -1;
    private Random mRandom = new Random();
    // 定时切换任务，需持有引用才能取消
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            switchText();
        }
    };

    public TextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSwitcher(Context context) {
        this(context, null);
    }

    public void setTexts(String[] texts) {
        mTexts = texts;
        removeCallbacks(mSwitchRunnable);
    }

    public void start() {
        if (mTexts == null || mTexts.length == 0) {
            return;
        }

        if (mTexts.length == 1) {
            setText(mTexts[0]);
        } else {
            switchText();
        }
    }

    /**
     * Needs at least two texts, because the loop redraws until the index differs from mLastIndex.
     * That field starts at -1, so the first draw is always kept. For example, with three texts and
     * last index 1, a draw of 1 repeats and a draw of 2 shows texts[2].
     */
    private void switchText() {
        int index = mLastIndex;
        while (index == mLastIndex) {
            index = mRandom.nextInt(mTexts.length);
        }
        mLastIndex = index;
        setText(mTexts[index]);

        postDelayed(mSwitchRunnable, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mSwitchRunnable);
    }
}
