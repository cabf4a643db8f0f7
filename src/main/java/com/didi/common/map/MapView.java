/*
 * Hosts a vendor's map inside this frame layout and hands out the shared Map wrapper. init asks
 * MapDelegateFactory for a delegate, then either builds the Map (first call) or swaps the Map's
 * delegate (later calls). It then puts the delegate's view behind the layout's other children and
 * runs the callbacks that getMapAsync queued. The lifecycle methods forward to the Map only once
 * it exists, so calls made before init are dropped rather than replayed.
 */
package com.didi.common.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that shows a {@link Map}. {@link #init(MapVendor)} creates the vendor's map; until then
 * {@link #getMap()} is null and callbacks given to {@link #getMapAsync} wait.
 */
public class MapView extends FrameLayout {

    /** Same as {@link com.didi.common.map.OnMapReadyCallback}, under the view's name. */
    public interface OnMapReadyCallback extends com.didi.common.map.OnMapReadyCallback {
    }

    private Map mMap;
    private MapVendor mMapVendor;
    /**
     * Callbacks given before the first successful init; the list is emptied each time they run and
     * on destroy.
     */
    private final List<com.didi.common.map.OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Creates the map of the vendor (the DiDi map if it is there, else the empty map). */
    public void init(MapVendor vendor) {
        IMapDelegate delegate = MapDelegateFactory.create(vendor, getContext());
        // With no delegate, the current map, vendor and queued callbacks stay untouched, so a
        // later init can still serve the callbacks.
        if (delegate == null) {
            return;
        }
        MapVendor actual = vendor;
        if (mMap == null) {
            mMap = new Map(getContext(), delegate, actual, this);
        } else {
            // The old view is read and removed before changeDelegate, so the previous vendor's
            // view does not stay in the layout under the new one.
            View old = mMap.getView();
            if (old != null) {
                removeView(old);
            }
            mMap.changeDelegate(delegate, actual);
        }
        mMapVendor = actual;
        try {
            View view = delegate.getView();
            if (view != null) {
                // A view can have only one parent, and addView throws if the view is still
                // attached elsewhere.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Index 0 places the map beneath any child views the layout already holds.
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (MapNotExistApiException e) {
            // The map and vendor are already set at this point, so the queued callbacks below
            // still run even when no view could be added.
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        // Copying and clearing first means each queued callback runs once, and a callback that
        // calls init again finds an empty queue.
        List<com.didi.common.map.OnMapReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (com.didi.common.map.OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    public Map getMap() {
        return mMap;
    }

    public MapVendor getMapVendor() {
        return mMapVendor;
    }

    /** Hands the map to the callback now if it is made, else once {@link #init} has made it. */
    public void getMapAsync(com.didi.common.map.OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        if (mMap != null) {
            // Runs at once on the caller's thread; nothing is queued.
            callback.onMapReady(mMap);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMap != null) {
            mMap.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (mMap != null) {
            mMap.onStart();
        }
    }

    public void onResume() {
        if (mMap != null) {
            mMap.onResume();
        }
    }

    public void onPause() {
        if (mMap != null) {
            mMap.onPause();
        }
    }

    public void onStop() {
        if (mMap != null) {
            mMap.onStop();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null) {
            mMap.onSaveInstanceState(outState);
        }
    }

    public void onLowMemory() {
        if (mMap != null) {
            mMap.onLowMemory();
        }
    }

    public void onDestroy() {
        // Queued callbacks are dropped, so a later init never hands them a map.
        mPendingCallbacks.clear();
        if (mMap != null) {
            mMap.onDestroy();
        }
    }
}
