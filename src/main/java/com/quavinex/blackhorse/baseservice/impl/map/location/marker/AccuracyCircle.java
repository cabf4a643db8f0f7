/*
 * Draws a circle on the map around the location fix and animates its size to match accuracy.
 * updateCircle redraws the circle when the center moves by 20 or more millionths of a degree. It
 * clamps the radius to 500 and animates from the current radius to the target in ten steps 16 ms
 * apart on a Handler. The animating flag gates both paths: updateCircle draws only while it is
 * true, hide clears it once a circle is removed, and show sets it again.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.marker;

import android.os.Handler;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;

public class AccuracyCircle {

    private Circle arrowCircle = null;

    private float radius;
    private LatLng lastCenter;
    private LatLng center;
    private int fillColor;
    private int strokeColor;

    private Map map;
    private int animationStep = 0;
    private Handler handler;

    private boolean animating = true;

    public AccuracyCircle(Map map, float radius, LatLng center) {
        this.map = map;
        this.radius = radius;
        this.center = center;
        fillColor = 456958182;
        strokeColor = -3874057;
        lastCenter = center;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, and the animation runs on that thread.
        handler = new Handler();
    }


    public void show() {
        // show adds a circle only after hide has cleared animating and only when the radius is at
        // least 30.
        if (animating || radius < 30) {
            return;
        }
        animating = true;
        if (map != null) {
            CircleOptions circles = new CircleOptions().center(center).radius(
                    (double) radius).fillColor(fillColor).strokeColor(strokeColor)
                    .strokeWidth(2f);
            arrowCircle = map.addCircle(circles);
        }
    }


    public void hide() {
        if (map != null && arrowCircle != null) {
            map.remove(arrowCircle);
            animating = false;
        }
    }

    public void setVisible(boolean v) {
        if (v) {
            show();
        } else {
            hide();
        }
    }

    public void updateCircle(final LatLng latlng, float accuracy) {

        // An accuracy below 30, or a cleared animating flag, removes the circle instead of drawing
        // it.
        if (!animating || accuracy < 30) {
            hide();
            return;
        }

        // && binds tighter than ||, so a circle is added when none exists, or replaced when a
        // non-null center has moved far enough.
        if (arrowCircle == null || latlng != null && isMovedEnough(lastCenter, latlng)) {
            //位置移动超过阈值时移除并重新添加圆
            CircleOptions circles = new CircleOptions().center(latlng).radius(
                    (double) radius).fillColor(fillColor).strokeColor(strokeColor)
                    .strokeWidth(2f);
            if(arrowCircle != null) {
                map.remove(arrowCircle);
            }
            arrowCircle = map.addCircle(circles);
        }
        lastCenter = latlng;
        radius = accuracy;

        // Example of the clamp: accuracy 800 gives a target of 500, while accuracy 120 stays 120.
        if (accuracy >= 500) {
            radius = 500;

        }
        if (arrowCircle == null) {
            return;
        }
        final double startRadius = arrowCircle.getRadius();
        // Example: growing from 100 to 500 gives a step of 40. The runnable sets 100, 140, up to
        // 500 over eleven runs 16 ms apart, because animationStep values 0 through 10 are all
        // drawn.
        final double step = (radius - startRadius) / 10;
        animationStep = 0;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (arrowCircle != null) {
                        arrowCircle.setRadius(startRadius + animationStep * step);
                    }
                    if ((animationStep++) < 10) {
                        handler.postDelayed(this, 16);
                    }
                }
            });
        } else {
            arrowCircle.setRadius(accuracy);
        }
    }

    private boolean isMovedEnough(LatLng lastLatLng, LatLng newLatlng) {
        if (lastLatLng == null || newLatlng == null) {
            return false;
        }
        // Example: latitudes 39.900000 and 39.900025 differ by 25 after scaling by 1000000, which
        // meets the limit of 20, so the circle moves. A change of 0.000015 gives 15 and does not.
        int dLatitude = (int) (lastLatLng.latitude * 1000000 - newLatlng.latitude * 1000000);
        int dLongtude = (int) (lastLatLng.longitude * 1000000 - newLatlng.longitude * 1000000);

        return (Math.abs(dLatitude) >= 20 || Math.abs(dLongtude) >= 20);

    }
}
