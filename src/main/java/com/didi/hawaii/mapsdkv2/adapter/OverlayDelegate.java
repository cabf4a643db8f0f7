/*
 * Base class for overlay adapters that share a view manager and a caller-supplied map from id to a
 * pair of the caller's object and its GLOverlayView. The map is changed in place. add registers
 * the view with the manager before recording the pair. remove drops the entry and detaches its
 * view, and clearAll does the same for every entry of a given store.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;

import java.util.Iterator;
import java.util.Map;

class OverlayDelegate {
    protected final GLViewManager viewManager;
    protected final Context context;
    final Map<String, Pair<?, GLOverlayView>> overlays;

    OverlayDelegate(GLViewManager glMapView, Map<String, Pair<?, GLOverlayView>> overlays) {
        viewManager = glMapView;
        this.overlays = overlays;

        // The Android context comes from the manager's map context; subclasses use it to build
        // Android views.
        context = glMapView.getMapContext().getAndroidContext();
    }

    Pair<?, GLOverlayView> findPairById(String id) {
        return overlays.get(id);
    }

    protected void add(String id, Object launch, GLOverlayView overlayView) {
        viewManager.addView(overlayView);
        // A later add under the same id replaces the stored pair.
        overlays.put(id, new Pair<Object, GLOverlayView>(launch, overlayView));
    }

    protected void remove(String id) {
        Pair<?, GLOverlayView> old = overlays.remove(id);

        // An unknown id yields null from the map, so nothing is detached.
        if (null != old) {
            viewManager.removeView(old.second);
        }
    }

    static void clearAll(Map<String, Pair<?, GLOverlayView>> store, GLViewManager viewManager) {
        Iterator<Map.Entry<String, Pair<?, GLOverlayView>>> iterator = store.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Pair<?, GLOverlayView>> entry = iterator.next();
            viewManager.removeView(entry.getValue().second);
            // Removing through the iterator empties the store during the loop without the
            // ConcurrentModificationException a direct store.remove would cause.
            iterator.remove();
        }
    }
}
