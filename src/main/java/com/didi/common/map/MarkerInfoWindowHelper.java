/*
 * Keeps a map, a context and an info-window marker for showing a view as a marker info window.
 * showInfoWindow returns early on a null view and otherwise passes the view to
 * MapUtils.getViewBitmap.
 */
package com.didi.common.map;

import android.content.Context;
import android.view.View;

import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

public class MarkerInfoWindowHelper {
    private final Context mContext;
    private final Map mMap;

    Marker infoWindowMarker;

    public MarkerInfoWindowHelper(Map map, Context context) {
        mMap = map;
        mContext = context;
    }


    private void setInfoWindowPosition(Marker marker) {
    }

    public void showInfoWindow(View view) {
        if (view == null) {
            return;
        }

        MapUtils.getViewBitmap(view);

        if (infoWindowMarker == null) {
            new MarkerOptions();
        }
    }



}
