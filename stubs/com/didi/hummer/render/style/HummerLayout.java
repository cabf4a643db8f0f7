// Stand-in for the root view of Hummer's renderer (a host, see the README): the container that a
// script page's views are added to, here Yoga's layout stand-in (a FrameLayout with Yoga nodes).
package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.yoga.android.YogaLayout;

public class HummerLayout extends YogaLayout {

    public HummerLayout(Context context) {
        super(context);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HummerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
