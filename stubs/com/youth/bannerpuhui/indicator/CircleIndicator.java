// Replacement for the renamed Banner library's circle indicator (com.youth.bannerpuhui): the served
// library's CircleIndicator.
package com.youth.bannerpuhui.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One dot per page, the current one in the selected colour.
 */
public class CircleIndicator extends com.youth.banner.indicator.CircleIndicator implements BaseIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
