/*
 * Click listener that drops any click arriving within one second of the last accepted click.
 * onClick is final, so subclasses handle clicks in onNoDoubleClick.
 */
package com.quavinex.blackhorse.ui.base;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int CLICK_DELAY = 1000;
    private long mLastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastClickTime > CLICK_DELAY) {
            mLastClickTime = curTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
