package com.didi.ride.component.styleview.model;

/**
 * A button of a style dialog; with needLoading it shows loadingText while its action runs.
 */
public class RideButtonItem {

    public String text;

    public boolean highlight;

    public boolean needLoading;

    public String loadingText;
}
