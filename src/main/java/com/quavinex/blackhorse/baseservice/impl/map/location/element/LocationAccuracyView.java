/*
 * Draws a translucent circle around a map position, with a radius that follows the reported
 * location accuracy. The circle is built through the map from CircleOptions and rebuilt when the
 * center moves far enough. Its radius is animated toward each new accuracy by runnables posted to
 * a Handler. Accuracies under 30 hide the circle, and those over 500 are clamped to 500. mShowing,
 * mCircle and mCurrentPos are the state that show, hide and updateAccuracy read and change.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location.element;

import android.os.Handler;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;

public class LocationAccuracyView {

    private static final int FILL_COLOR = 456958182;
    private static final int BODER_COLOR = -3874057;
    private static final int STORKE_WIDTH = 2;

    private Map mMap;
    private Circle mCircle = null;
    private float mAccuracy;
    private LatLng mCenter;
    private int mFillColor;
    private int mBoderColor;
    /**
     * Threshold in millionths of a degree: the circle is rebuilt only when latitude or longitude
     * moves by at least 20, that is 0.00002 degrees.
     */
    private static final int POSITION_GAP = 20;

    private LatLng mCurrentPos;

    private static final int MIN_ACCURACY_FOR_SHOW = 30;
    private static final int MAX_ACCURACY_FOR_SHOW = 500;

    /**
     * Frame counter read by the posted animation runnable; updateAccuracy resets it to 0 before
     * posting.
     */
    private int mCurrentStep = 0;
    private static final float ANIM_STEP = 10;
    private static final int ANIM_GAP = 16;

    private Handler mRadiusHandler;

    private boolean mShowing = true;

    public LocationAccuracyView(Map map, float accuracy, LatLng centerPosition) {
        this.mMap = map;
        this.mAccuracy = accuracy;
        this.mCenter = centerPosition;
        this.mFillColor = FILL_COLOR;
        this.mBoderColor = BODER_COLOR;
        mCurrentPos = centerPosition;
        // A Handler created without arguments is bound to the Looper of the constructing thread,
        // so animation frames run on that thread.
        mRadiusHandler = new Handler();
    }

    public void show() {
        if (mShowing || mAccuracy < MIN_ACCURACY_FOR_SHOW) {
            return;
        }
        mShowing = true;
        if (mMap != null) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(mCenter)
                    .radius(mAccuracy)
                    .fillColor(mFillColor)
                    .strokeColor(mBoderColor)
                    .strokeWidth(STORKE_WIDTH);
            mCircle = mMap.addCircle(circleOptions);
        }
    }

    public void hide() {
        if (mMap != null && mCircle != null) {
            mMap.remove(mCircle);
            mShowing = false;
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    /**
     * With an accuracy such as 25, or after hide, this removes the circle and stops. Otherwise it
     * adds the circle if absent, or rebuilds it at the new center when shouldRemove reports a
     * move, and then animates the radius.
     */
    public void updateAccuracy(LatLng center, float accuracy) {
        if (!mShowing || accuracy < MIN_ACCURACY_FOR_SHOW) {
            hide();
            return;
        }
        if (mCircle == null || center != null && shouldRemove(mCurrentPos, center)) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(center)
                    .radius(mAccuracy)
                    .fillColor(mFillColor)
                    .strokeColor(mBoderColor)
                    .strokeWidth(STORKE_WIDTH);

            if (mCircle != null) {
                mMap.remove(mCircle);
            }
            mCircle = mMap.addCircle(circleOptions);
            if (center != null) {
                mCurrentPos = center;
            }
        }
        // Caps the target radius: 800 becomes 500, while 120 stays 120.
        mAccuracy = accuracy > MAX_ACCURACY_FOR_SHOW ? MAX_ACCURACY_FOR_SHOW : accuracy;
        if (mCircle == null) {
            return;
        }
        // animate the radius from its current value to the new accuracy in ANIM_STEP steps
        final double currentRadius = mCircle.getRadius();
        // Radius change per frame; going from 100 to 200 this is 10, giving radii 100, 110, ...
        // 200.
        final double preStep = (mAccuracy - currentRadius) / ANIM_STEP;
        mCurrentStep = 0;
        if (mRadiusHandler != null) {
            mRadiusHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCircle != null) {
                        mCircle.setRadius(currentRadius + mCurrentStep * preStep);
                    }
                    // Runs for steps 0 through 10, which is eleven frames 16 ms apart, so the last
                    // frame sets currentRadius plus ten steps, which equals the target.
                    if (mCurrentStep++ < ANIM_STEP) {
                        mRadiusHandler.postDelayed(this, ANIM_GAP);
                    }
                }
            });
        } else {
            mCircle.setRadius(accuracy);
        }
    }

    private boolean shouldRemove(LatLng oldPos, LatLng center) {
        if (oldPos == null || center == null) {
            return false;
        }
        // Scales both coordinates to millionths of a degree before subtracting; latitudes
        // 39.000000 and 39.000025 differ by 25, which is at least 20, so this returns true.
        int latOffset = (int) (oldPos.latitude * 1E6 - center.latitude * 1E6);
        int lngOffset = (int) (oldPos.longitude * 1E6 - center.longitude * 1E6);
        if (Math.abs(latOffset) >= POSITION_GAP || Math.abs(lngOffset) >= POSITION_GAP) {
            return true;
        }
        return false;
    }
}
