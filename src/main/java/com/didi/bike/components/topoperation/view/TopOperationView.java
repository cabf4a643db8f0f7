/*
 * The view side of the top card, which receives the loaded bitmap to display.
 */
package com.didi.bike.components.topoperation.view;

import android.graphics.Bitmap;

import com.didi.onecar.base.ComponentView;

public interface TopOperationView extends ComponentView {
    void showImage(Bitmap bitmap);
}
