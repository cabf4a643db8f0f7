/*
 * Mutable holder passed to a ResetMapView through setState: camera zoom and padding, center and
 * route endpoints, status flags, and collected points and tags.
 */
package com.didi.bike.component.resetmapview.view;

import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResetMapState {
    public float zoomLevel;
    public ViewportConfig.Padding mapStyle;
    public LatLng centerPoint;
    public LatLng startPoint;
    public LatLng endPoint;
    public boolean isFixed = false;
    public boolean hasCenterChanged;
    public boolean isLoading;
    public boolean isAnimating = false;

    /**
     * Both collections are final, so callers fill or clear them in place; the set drops duplicate
     * tags.
     */
    public final List<LatLng> pointList = new ArrayList<>();
    public final Set<String> tagSet = new HashSet<>();

}
