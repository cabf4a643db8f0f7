/*
 * Returns false from onTouchEvent, so the logo image never consumes a touch.
 */
package com.didi.hawaii.mapsdkv2.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

final class LogoView extends ImageView {
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
    public LogoView(Context context) {
        super(context);
    }
}
