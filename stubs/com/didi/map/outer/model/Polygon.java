// Stand-in for the DiDi map SDK's polygon (the renderer is not shipped): keeps its points and
// colours so they read back, draws nothing.
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends OverlayElement {

    private PolygonOptions mOptions;

    public Polygon(DidiMap map, PolygonOptions options) {
        super("polygon", map);
        setOptions(options == null ? new PolygonOptions() : options);
    }

    public void setOptions(PolygonOptions options) {
        if (options == null) {
            return;
        }
        mOptions = options;
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
        setClickable(options.isClickable());
    }

    public PolygonOptions getOptions() { return mOptions; }
    public void setFillColor(int color) { mOptions.fillColor(color); }
    public void setStrokeColor(int color) { mOptions.strokeColor(color); }
    public void setStrokeWidth(float width) { mOptions.strokeWidth(width); }

    public void setPoints(List<LatLng> points) {
        mOptions.getPoints().clear();
        mOptions.addAll(points);
    }

    public List<LatLng> getPoints() { return new ArrayList<>(mOptions.getPoints()); }
}
