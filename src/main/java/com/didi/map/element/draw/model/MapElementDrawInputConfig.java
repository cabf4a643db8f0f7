/*
 * Holds the inputs for a drawing flow; the tracking code reads its order id, park line parameters
 * and context.
 */
package com.didi.map.element.draw.model;

import android.content.Context;

import com.sdk.poibase.model.parkline.ParkLineParam;

public class MapElementDrawInputConfig {

    public ParkLineParam parkLineParam;
    public MapElementDrawCallback mapElementDrawCallback;
    public Context mContext;
    public String orderId;

}
