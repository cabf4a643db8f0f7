/*
 * Draws a translucent circle on the map around the user's location, with a radius that follows the
 * reported accuracy. updateAccuracy is the main entry. It hides the circle for accuracies under
 * 30, redraws it when the center moves past a small threshold, caps the radius at 500 and animates
 * from the old radius to the new one on a Handler. show and hide add and remove the circle and
 * share the mShowing flag with updateAccuracy.
 */
package com.didi.map.flow.component.mylocation;

import android.os.Handler;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;

public class LocationAccuracyView {

    /**
     * 圆圈填充色
     */
    private static final int FILL_COLOR = 0x1B3CA0E6;
    /**
     * 圆圈边框颜色
     */
    private static final int BODER_COLOR = 0xFFC4E2F7;
    /**
     * 圆圈边框的宽度
     */
    private static final int STORKE_WIDTH = 2;
    /**
     * 晃动动画每一次定时器更新间隔
     */
    private static final int ANIM_GAP = 16;
    /**
     * 晃动动画的跨越步长
     */
    private static final float ANIM_STEP = 10.0f;
    /**
     * 微调的偏移量
     */
    private static final int POSITION_GAP = 20;
    private static final int MIN_ACCURACY_FOR_SHOW = 30;
    private static final int MAX_ACCURACY_FOR_SHOW = 500;

    private Map mMap;
    private int mFillColor;
    private int mBoderColor;
    private float mAccuracy;
    private LatLng mCenter;
    private Circle mCircle = null;
    private Handler mRadiusHandler;
    /**
     * 当前动画步数
     */
    private int mCurrentStep = 0;
    /**
     * 是否在界面上显示
     */
    private boolean mShowing = true;

    // 上一次的中心位置
    private LatLng mCurrentPos;

    public LocationAccuracyView(Map map, float accuracy, LatLng center) {
        mMap = map;
        mAccuracy = accuracy;
        mCenter = center;
        mFillColor = FILL_COLOR;
        mBoderColor = BODER_COLOR;
        mCurrentPos = center;
        mRadiusHandler = new Handler();

    }

    public void show() {
        // mShowing starts true, so this only draws after hide() has cleared the flag. Accuracies
        // under 30 are never drawn.
        if (mShowing || mAccuracy < MIN_ACCURACY_FOR_SHOW) {
            return;
        }
        mShowing = true;
        if (mMap != null) {
            CircleOptions cop = new CircleOptions().center(mCenter)
                    .radius(mAccuracy).fillColor(mFillColor)
                    .strokeColor(mBoderColor).strokeWidth(STORKE_WIDTH);
            mCircle = mMap.addCircle(cop);
        }

    }

    public void hide() {
        if (mMap != null && mCircle != null) {
            mMap.remove(mCircle);
            // The flag is cleared only when a circle exists, so calling hide() before any circle
            // is drawn leaves mShowing true.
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

    public void updateAccuracy(final LatLng position, float accuracy) {
        if (!mShowing || accuracy < MIN_ACCURACY_FOR_SHOW) {
            hide();
            return;
        }
        // 如果位置变化过大则重新绘制,防止大跨度的位置变化晃动太明显
        if (mCircle == null
                || (position != null && shouldRemove(mCurrentPos, position))) {
            CircleOptions cop = new CircleOptions().center(position)
                    .radius(mAccuracy).fillColor(mFillColor)
                    .strokeColor(mBoderColor).strokeWidth(STORKE_WIDTH);
            if (mCircle != null) {
                mMap.remove(mCircle);
            }
            mCircle = mMap.addCircle(cop);
            if (position != null) {
                mCurrentPos = position;
            }
        }

        mAccuracy = accuracy;

        // The radius is capped, so an accuracy of 800 is drawn as 500.
        if (mAccuracy >= MAX_ACCURACY_FOR_SHOW) {
            mAccuracy = MAX_ACCURACY_FOR_SHOW;
        }

        if (mCircle == null) {
            return;
        }

        // 记录变化之前的半径大小
        final double currentRadius = mCircle.getRadius();
        // The change is split into ten equal steps from the current radius. Going from 100 to 200
        // gives 10 per step.
        final double preStep = (mAccuracy - currentRadius) / ANIM_STEP;
        mCurrentStep = 0;

        if (mRadiusHandler != null) {
            mRadiusHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCircle != null) {
                        mCircle.setRadius(currentRadius + mCurrentStep
                                * preStep);
                    }
                    // The post-increment runs frames at steps 0 through 10, which is eleven frames
                    // about 16 ms apart. The last frame sets currentRadius plus ten steps, which
                    // equals mAccuracy.
                    if (mCurrentStep++ < ANIM_STEP) {
                        mRadiusHandler.postDelayed(this, ANIM_GAP);
                    }
                }
            });
        } else {
            // Without a handler the radius jumps straight to the new value.
            mCircle.setRadius(accuracy);
        }
    }

    /**
     * Compares both coordinates in millionths of a degree, truncated to int. A latitude change of
     * 0.00003 gives 30, which is at least POSITION_GAP, so the circle is redrawn. If either point
     * is null, there is no redraw.
     */
    private boolean shouldRemove(final LatLng previous, final LatLng current) {
        if (previous == null || current == null) {
            return false;
        }
        int distancex = (int) (previous.latitude * 1E6 - current.latitude * 1E6);
        int distancey = (int) (previous.longitude * 1E6 - current.longitude
                * 1E6);
        return (Math.abs(distancex) >= POSITION_GAP || Math.abs(distancey) >= POSITION_GAP);
    }

}
