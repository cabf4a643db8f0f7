/*
 * Reset-map view with the same layout and visible-area dimensions as ClampResetMapView, but with
 * no screen padding and a zoom adjustment that only raises low zooms.
 */
package com.didi.ride.component.mapreset.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.common.map.Map;
import com.didi.ride.R;
import com.didi.ride.component.mapreset.base.AbsResetMapView;

public class FloorResetMapView extends AbsResetMapView {
    public FloorResetMapView(Context context, MapToggle bizContext, Map map) {
        super(context, bizContext, map);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_map_reset_refresh_view, null);
    }

    @Override
    public ImageView findImageView(View rootView) {
        return rootView.findViewById(R.id.ride_map_reset_image);
    }

    @Override
    public int getMinVisibleArea(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_min_visible_area);
    }

    @Override
    public int getSmallScreenMinVisibleArea(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float adjustZoom(float zoom) {
        // 缩放级别小于15时，保留小数部分并抬升到15以上
        if (zoom < 15.0f) {
            // Keeps the fraction, sets the whole part to 15 and adds 0.5: 12.3 becomes 0.5 + (15 -
            // 12 + 12.3) = 15.8, and 14.0 becomes 15.5. Zooms of 15 or more pass through with no
            // upper limit.
            zoom = 0.5f + (15.0f - (int) Math.floor(zoom) + zoom);
        }
        return zoom;
    }

    @Override
    public int getEdgePadding(Context context) {
        // Zero edge padding, as in ClampResetMapView, means adjustPadding adds nothing and only
        // shrinks padding when the visible area is too small.
        return 0;
    }

    @Override
    public int getScreenPadding(Context context) {
        // With zero screen padding, showStatus uses the mapLocation padding alone, or 0 on every
        // side when there is none, and the small-screen branches leave left, top and right as
        // computed.
        return 0;
    }
}
