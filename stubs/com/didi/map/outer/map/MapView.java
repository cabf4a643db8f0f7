// Stand-in for the DiDi map SDK's map view (the renderer is not shipped): a plain light grey view
// that holds the map's state (DidiMap) and draws no map. A tap on a marker's icon is that marker's
// click, as on the renderer's map.
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.didi.map.outer.model.Marker;

public class MapView extends FrameLayout {

    private final DidiMap mMap;
    private boolean mOnTop;
    private boolean mStarted;
    private boolean mResumed;
    private boolean mDestroyed;
    /** The marker the finger went down on, or null. */
    private Marker mPressed;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        mMap = new DidiMap(context, this);
    }

    public DidiMap getMap() {
        return mMap;
    }

    /** Hands the map to the callback on the main thread (the stand-in's map is ready at once). */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    callback.onMapReady(mMap);
                }
            }
        });
    }

    /** A finger that goes down and up on the same marker clicks it; a touch beside the markers is the view's. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Marker marker = mMap.markerAt((int) event.getX(), (int) event.getY());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressed = marker;
        }
        boolean onMarker = mPressed != null;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && onMarker && marker == mPressed && marker.getOnClickListener() != null) {
                marker.getOnClickListener().onMarkerClick(marker);
            }
            mPressed = null;
        }
        return onMarker || super.onTouchEvent(event);
    }

    /** Whether the map is to stand above the other views of the window. */
    public void setOnTop(boolean onTop) {
        mOnTop = onTop;
    }

    public boolean isOnTop() {
        return mOnTop;
    }

    public void onStart() {
        mStarted = true;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onStop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isResumed() {
        return mResumed;
    }

    /** The map's elements are let go with the view. */
    public void onDestroy() {
        mDestroyed = true;
        mResumed = false;
        mStarted = false;
        mMap.clear();
    }
}
