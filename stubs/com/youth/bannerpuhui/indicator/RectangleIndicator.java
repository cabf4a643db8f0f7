// Replacement for the renamed Banner library's rectangle indicator (com.youth.bannerpuhui): the
// served library's RectangleIndicator.
package com.youth.bannerpuhui.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One bar per page, the current one in the selected colour.
 */
public class RectangleIndicator extends com.youth.banner.indicator.RectangleIndicator implements BaseIndicator {

    public RectangleIndicator(Context context) {
        super(context);
    }

    public RectangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
