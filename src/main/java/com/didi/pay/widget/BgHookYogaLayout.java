/*
 * A HummerLayout that lets an installed interceptor veto each setBackground call. When the
 * interceptor returns true from onSetBackground, the drawable is dropped and the current
 * background stays. removeBackground clears the background through the superclass, so it never
 * passes through the interceptor.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.didi.hummer.render.style.HummerLayout;

public class BgHookYogaLayout extends HummerLayout {
    private BackgroundInterceptor mBackgroundInterceptor;

    public BgHookYogaLayout(Context context) {
        super(context);
    }

    public BgHookYogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgHookYogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void removeBackground() {
        super.setBackground(null);
    }

    @Override
    public void setBackground(Drawable background) {
        if (mBackgroundInterceptor != null) {
            if (mBackgroundInterceptor.onSetBackground(background)) {
                return;
            }
        }
        super.setBackground(background);
    }

    public void setBackgroundInterceptor(BackgroundInterceptor backgroundInterceptor) {
        mBackgroundInterceptor = backgroundInterceptor;
    }

    /**
     * Return true to consume the drawable; false lets the layout apply it as usual.
     */
    public interface BackgroundInterceptor {
        boolean onSetBackground(Drawable background);
    }
}
