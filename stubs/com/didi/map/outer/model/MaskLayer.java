// Stand-in for the DiDi map SDK's colour mask over the whole map (the renderer is not shipped): keeps
// its options; removing it after a delay takes it off the map once the delay has passed.
package com.didi.map.outer.model;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.outer.map.DidiMap;

public class MaskLayer {

    private static int sNextId;

    private final String mId;
    private final DidiMap mMap;
    private MaskLayerOptions mOptions;
    private boolean mRemoved;

    public MaskLayer(DidiMap map, MaskLayerOptions options) {
        synchronized (MaskLayer.class) {
            mId = "mask" + (sNextId++);
        }
        mMap = map;
        mOptions = options == null ? new MaskLayerOptions() : options;
    }

    public String getId() { return mId; }

    public void setOptions(MaskLayerOptions options) {
        if (options != null) {
            mOptions = options;
        }
    }

    public MaskLayerOptions getOptions() { return mOptions; }
    public int getZIndex() { return mOptions.getZIndex(); }
    public void setZIndex(int zIndex) { mOptions.zIndex(zIndex); }
    public boolean isVisible() { return mOptions.isVisible(); }
    public void setVisible(boolean visible) { mOptions.visible(visible); }
    public boolean isClickable() { return false; }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            if (mMap != null) {
                mMap.removeElement(this);
            }
        }
    }

    /** Removes the mask after the duration (ms), the time its fade-out would take. */
    public void remove(long duration) {
        if (duration <= 0) {
            remove();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::remove, duration);
    }
}
