/*
 * Builder for a heat-map layer, holding the data nodes, a point radius that defaults to 18, and a
 * listener for when the layer is ready. Each setter returns this for chaining.
 */
package com.didi.common.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Data and look of a heat map layer.
 */
public class HeatOverlayOptions {

    public interface OnHeatMapReadyListener {
        void onHeatMapReady();
    }

    private List<HeatDataNode> mNodes = new ArrayList<>();
    private int mRadius = 18;
    private OnHeatMapReadyListener mOnHeatMapReadyListener;

    public HeatOverlayOptions nodes(List<HeatDataNode> nodes) {
        // Stores the caller's list itself, not a copy. A null argument makes getNodes return null
        // instead of the initial empty list.
        mNodes = nodes;
        return this;
    }

    public List<HeatDataNode> getNodes() {
        return mNodes;
    }

    public HeatOverlayOptions radius(int radius) {
        mRadius = radius;
        return this;
    }

    public int getRadius() {
        return mRadius;
    }

    public HeatOverlayOptions onHeatMapReadyListener(OnHeatMapReadyListener listener) {
        mOnHeatMapReadyListener = listener;
        return this;
    }

    public OnHeatMapReadyListener getOnHeatMapReadyListener() {
        return mOnHeatMapReadyListener;
    }
}
