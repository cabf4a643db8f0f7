// Stand-in for the DiDi map SDK's circle (the renderer is not shipped): keeps centre, radius and
// colours so they read back, draws nothing.
package com.didi.map.outer.model;

import com.didi.map.outer.map.DidiMap;

public class Circle extends OverlayElement {

    private CircleOptions mOptions;

    public Circle(DidiMap map, CircleOptions options) {
        super("circle", map);
        setOptions(options == null ? new CircleOptions() : options);
    }

    public void setOptions(CircleOptions options) {
        if (options == null) {
            return;
        }
        mOptions = options;
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
        setClickable(options.isClickable());
    }

    public CircleOptions getOptions() { return mOptions; }
    public void setCenter(LatLng center) { mOptions.center(center); }
    public LatLng getCenter() { return mOptions.getCenter(); }
    public void setRadius(double radius) { mOptions.radius(radius); }
    public double getRadius() { return mOptions.getRadius(); }
    public void setFillColor(int color) { mOptions.fillColor(color); }
    public void setStrokeColor(int color) { mOptions.strokeColor(color); }
    public void setStrokeWidth(float width) { mOptions.strokeWidth(width); }
}
