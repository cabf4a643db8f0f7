/*
 * Operations a delegate of RideCircularProgressDrawable offers: drawing the loading and success
 * states, switching between them, and starting or stopping, the progressive stop reporting through
 * an end listener.
 */
package com.didi.ride.ui.widget.loading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

interface PBDelegate {
    void draw(Canvas canvas, Paint paint);

    void stop();

    void progressiveStop(RideCircularProgressDrawable.OnEndListener listener);

    void start();

    void drawSuccess(Canvas canvas, Paint paint, Bitmap bitmap);

    void changeToSuccess(Bitmap bitmap);

    void changeToLoading();
}
