package com.didi.common.map.adapter.googlemapadapter.CustomView;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of a Google map: its tag holds the GoogleMap shown in it (DDGoogleMap puts it there;
 * the Google navigation adapters read it back from the map's view).
 */
public class GoogleMapViewWrapper extends FrameLayout {

    public GoogleMapViewWrapper(Context context) {
        super(context);
    }
}
