/*
 * Draws two pulsing rings on a map around one point and animates them from a main-thread handler.
 * show() adds both map circles at radius 0 and schedules the first tick after 1500 ms. Each tick
 * runs draw(): every SensingCircle advances its ActionMeta frame, reads a radius and an alpha,
 * scales the radius by the map's meters-per-pixel value, pushes the result into its map Circle,
 * and draw() then reposts itself after 60 ms. hide() stops the ticks, zeroes the frames and
 * removes the circles. show() reads each SensingCircle's paint color, so updateCircleColor() must
 * have filled the array first; the constructor does this.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.R;
import com.didi.map.flow.utils.MapUtil;

import java.util.Locale;

public class CarSensingBreathCircles {

    /**
     * Formatted with the marker tag id and the circle index, so marker 5 gets tags ending in
     * "_5_0" and "_5_1" and rings of different markers get different tags.
     */
    private static final String CAR_MARKER_TAG_SENSING_CIRCLE = "car_marker_tag_sensing_circle_%d_%d";

    /**
     * Slot 0 animates with CircleActionMeta and slot 1 with Circle2ActionMeta; draw() and hide()
     * skip null slots.
     */
    private SensingCircle[] circles = new SensingCircle[2];
    private int mTagId;
    private MapView mMapView;

    private Context  context;
    private LatLng latlng;
    private boolean isShow;
    /**
     * Static, so every instance posts to the same main-looper handler; only the first constructor
     * call creates it.
     */
    private static Handler uiHandler;

    public CarSensingBreathCircles(Context c, MapView map, int markerTagId) {
        context = c.getApplicationContext();
        mTagId = markerTagId;
        mMapView = map;
        if (null == uiHandler) {
            uiHandler = new Handler(Looper.getMainLooper());
        }

        init();
    }

    private void init() {
        updateCircleColor(R.color.mfv_sensing_circle);
    }

    /**
     * The argument is a color resource id, resolved through Resources.getColor, not an ARGB value.
     * Both slots are replaced with new SensingCircles at frame 0 that hold no map circle yet.
     */
    public void updateCircleColor(int color) {
        if (null != context) {
            Resources res = context.getResources();
            if (null != res) {
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setStyle(Paint.Style.STROKE);
                p.setColor(res.getColor(color));
                // 76 of 255 is the alpha that show() passes on in the initial stroke color;
                // doAction() overwrites the alpha on every frame.
                p.setAlpha(76);

                // Each ring gets its own copy of the paint, so the per-frame alpha of one ring
                // does not change the other.
                circles[0] = new SensingCircle(new Paint(p),
                        new CircleActionMeta().setFrames(0));
                circles[1] = new SensingCircle(new Paint(p),
                        new Circle2ActionMeta().setFrames(0));
            }
        }
    }

    public void show(LatLng latlng) {
        // hide() clears the stored position, so while hidden only a null position is ignored; a
        // call while shown is ignored.
        if (isShow || this.latlng == latlng) {
            return;
        }

        isShow = true;
        this.latlng = latlng;

        // The options start at radius 0, so the ring stays invisible until the first tick sizes
        // it.
        CircleOptions circle = new CircleOptions();

        circle.center(latlng).radius(0)
                .strokeColor(circles[0].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(-100);
        String tag1 = generateTag(mTagId, 0);
        Circle circle1 = mMapView.getMap().addCircle(tag1, circle);

        // The CircleOptions overload only stores the options; the Circle overload two lines down
        // stores the map circle that doAction() resizes and removeCircle() removes.
        circles[0].setCircle(circle);
        circles[0].setTag(tag1);
        circles[0].setCircle(circle1);

        // The second ring gets z-index -99, one above the first ring's -100, so it is drawn on top
        // where they overlap.
        CircleOptions circle2 = new CircleOptions();
        circle2.center(latlng).radius(0)
                .strokeColor(circles[1].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(-99);
        String tag2 = generateTag(mTagId, 1);
        Circle circle12 = mMapView.getMap().addCircle(tag2, circle2);

        circles[1].setCircle(circle2);
        circles[1].setTag(tag2);
        circles[1].setCircle(circle12);

        // This first post is cancelled by hide(); if hide() runs within the 1500 ms, no draw()
        // runs and nothing animates.
        uiHandler.postDelayed(runnable, 1500);
    }

    private String generateTag(int markerTagId, int i) {
        return String.format(Locale.getDefault(), CAR_MARKER_TAG_SENSING_CIRCLE, markerTagId, i);
    }

    /**
     * Runs on the main looper through runnable and stops rescheduling as soon as isShow is false.
     */
    private void draw() {
        if (isShow) {
            for (SensingCircle c : circles) {
                if (c != null) {
                    c.doAction();
                }
            }

            // Reposts itself every 60 ms while shown; hide() removes the pending tick and clears
            // isShow.
            uiHandler.postDelayed(runnable, 60);
        }
    }

    /**
     * The same instance is used for every post, which is what lets removeCallbacks in hide() find
     * the pending tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            draw();
        }
    };

    /**
     * Does nothing when not shown. Frames are reset before removal, so the next show() starts both
     * rings from frame 0.
     */
    public void hide() {
        if (isShow) {
            isShow = false;
            this.latlng = null;
            uiHandler.removeCallbacks(runnable);

            for (SensingCircle c : circles) {
                if (null != c) {
                    c.reset();
                    c.removeCircle();
                }
            }
        }
    }

    public boolean isShow() {
        return isShow;
    }

    private class SensingCircle {
        private Paint paint;
        private float radius;
        private CircleOptions circleOptions;
        private ActionMeta action;
        private Circle circle;
        /**
         * Guards circle so that a frame update and removeCircle() do not interleave; after removal
         * circle is null and doAction() returns early.
         */
        private Object lock = new Object();
        private String tag;

        public SensingCircle(Paint p, ActionMeta a) {
            paint = p;
            action = a;
        }

        public void setCircle(Circle c) {
            circle = c;
        }

        /**
         * Example for ring 0 at frame 10: radius 1.75 * 10 = 17.5 and alpha (24 - 10) * 255 *
         * 0.025 = 89.25, cast to 89. With a meters-per-pixel value of 2.0 the map radius becomes
         * 17.5 * 2 * 2.0 = 70.
         */
        private void doAction() {
            synchronized (lock) {
                if (null == circle || null == paint || null == action || null == latlng) {
                    return;
                }

                if (mMapView.getMap() == null) {
                    return;
                }

                try {
                    action.nextFrame();

                    radius = action.getRadius();
                    paint.setAlpha(action.getAlpha());

                    double metersPerPixel = MapUtil.metersPerPixel(mMapView.getMap(), latlng.latitude);
                    double  radiusp = radius * 2 * metersPerPixel;

                    // Fill and stroke both take the paint color, whose alpha was just set from the
                    // frame.
                    updateCircle(radiusp, paint.getColor(), paint.getColor());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void updateCircle(double radius, int fillColor, int strokeColor) {
            circle.setRadius(radius);
            circle.setFillColor(fillColor);
            circle.setStrokeColor(strokeColor);
        }

        private void reset() {
            action.setFrames(0);
        }

        public Paint getPaint() {
            return paint;
        }

        public SensingCircle setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public float getRadius() {
            return radius;
        }

        public SensingCircle setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public ActionMeta getAction() {
            return action;
        }

        public SensingCircle setAction(ActionMeta action) {
            this.action = action;
            return this;
        }


        public CircleOptions getCircle() {
            return circleOptions;
        }

        public SensingCircle setCircle(CircleOptions circle) {
            this.circleOptions = circle;
            return this;
        }

        public void setTag(String tag1) {
            tag = tag1;
        }

        /**
         * A second call is harmless: it finds circle null and only resets the frame.
         */
        public SensingCircle removeCircle() {
            reset();
            synchronized (lock) {
                if (null != circle) {
                    mMapView.getMap().remove(circle);
                    circle = null;
                }
                return this;
            }
        }
    }

    /**
     * Frame counter used by both ring shapes. The base class returns radius 0 and alpha 0, and the
     * subclasses map frames to values.
     */
    private class ActionMeta {
        protected int direction = 1;
        protected int frames = 0;
        protected float per = 1.75f;
        protected float alphaPer = 0.025f;

        /**
         * With direction 1 and frames starting at 0, the calls yield 1, 2, ..., 33. The call after
         * 33 wraps to 0 and adds 1, so one cycle is 33 ticks, about 1.98 s at 60 ms each.
         */
        protected void nextFrame() {
            if (frames > 32) {
                frames = 0;
            }

            frames += direction;
        }

        protected float getRadius() {
            return 0;
        }

        protected int getAlpha() {
            return 0;
        }

        public int getDirection() {
            return direction;
        }

        public ActionMeta setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public int getFrames() {
            return frames;
        }

        public ActionMeta setFrames(int frames) {
            this.frames = frames;
            return this;
        }

        public float getPer() {
            return per;
        }

        public ActionMeta setPer(float per) {
            this.per = per;
            return this;
        }

        public float getAlphaPer() {
            return alphaPer;
        }

        public ActionMeta setAlphaPer(float alphaPer) {
            this.alphaPer = alphaPer;
            return this;
        }
    }

    private final class CircleActionMeta extends ActionMeta {
        @Override
        protected float getRadius() {
            // Frames 0-24 grow the radius from 0 to 1.75 * 24 = 42 while the alpha falls from 24 *
            // 255 * 0.025 = 153 to 0. Frames 25-33 give radius 0, so the ring is gone for the rest
            // of the cycle.
            return frames >= 0 && frames <= 24 ? per * frames : 0;
        }

        @Override
        protected int getAlpha() {
            return frames >= 0 && frames <= 24 ? (int) ((24 - frames) * 255 * alphaPer) : 0;
        }
    }

    private final class Circle2ActionMeta extends ActionMeta {
        @Override
        protected float getRadius() {
            // Frames 0-8 keep radius 8 at alpha 0, so this ring stays invisible and starts 8 ticks
            // (480 ms) behind ring 0. Frames 9-32 grow it from 1.75 to 42 while its alpha falls
            // from 146 to 0.
            return frames >= 0 && frames <= 8 ? 8 : (frames > 8 && frames <= 32 ? per * (frames - 8) : 0);
        }

        @Override
        protected int getAlpha() {
            // Frame 33 gives alpha 255 but radius 0, so nothing shows.
            return frames >= 0 && frames <= 8 ? 0 : ((frames > 8 && frames <= 32) ? (int)((32 - frames) * 255 *  alphaPer) : 255);
        }
    }
}
