/*
 * Fluent setters that write the start, end, color, width and curvature into the fields ArcOptions
 * inherits from BezierCurveOption. Each setter returns this, so calls chain.
 */
package com.didi.common.map.model;

/**
 * An arc between two points, drawn as a {@link BezierCurve}.
 */
public class ArcOptions extends BezierCurve.BezierCurveOption {

    public ArcOptions start(LatLng start) {
        this.start = start;
        return this;
    }

    public ArcOptions end(LatLng end) {
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(float width) {
        this.width = width;
        return this;
    }

    /**
     * Curvature is stored as given, with no range check.
     */
    public ArcOptions curvature(float curvature) {
        this.curvature = curvature;
        return this;
    }
}
