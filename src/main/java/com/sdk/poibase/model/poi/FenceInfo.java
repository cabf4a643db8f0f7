package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A fence around a place where pick-up is only allowed at given points: its outline, whether to
 * draw it and how, and how the pin is pulled in it.
 */
public class FenceInfo implements Serializable {

    public String fenceId;
    public ArrayList<FenceLatLng> polygon;
    /** Not 0 when the fence is drawn on the map. */
    public int drawFence;
    /** 2 when the pin inside the fence is pulled to the nearest allowed point. */
    public int infenceAbsorb;
    public String fenceBubbleDesc;
    public FenceStyle fenceStyle;

    /** Colours of a drawn fence ("#AARRGGBB"). */
    public static class FenceStyle implements Serializable {
        public String fenceFillColor;
        public String fenceStrokeColor;
        public String fenceStrokeWidth;
    }
}
