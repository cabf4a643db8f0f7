package com.weltetor.npmkit;

import com.google.gson.Gson;

/**
 * One performance measurement of a page, as the app's tracking reports it in the "measurements" of
 * a "tech_performance_th" event: what was measured (name, var), how long it took (value, in unit),
 * and the page it was taken on (url).
 */
public class MeasureMent {

    private static final Gson GSON = new Gson();

    public String url;
    public String name;
    public String var;
    public double value;
    public String unit;

    @Override
    public String toString() {
        // JSON, so that the copied list reads as JSON once formatted.
        return GSON.toJson(this);
    }
}
