// Replacement for the Android view of Hummer's horizontal scroller (the renderer is a host, see the
// README): a HorizontalScrollView whose content may be wider than the screen, without a scroll bar.
package com.didi.hummer.component.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HScrollView extends HorizontalScrollView {

    public HScrollView(Context context) {
        this(context, null);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
    }
}
