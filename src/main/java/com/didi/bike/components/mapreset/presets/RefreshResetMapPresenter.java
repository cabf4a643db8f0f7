/*
 * Reset-map view for the refresh state, using the same layout, image view and visible-area
 * dimensions as the home view but zero edge and screen padding. Its zoom adjustment lifts zoom
 * levels below 15 and leaves higher ones alone.
 */
package com.didi.bike.components.mapreset.presets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.common.map.Map;
import com.didi.ride.R;
import com.didi.ride.component.mapreset.base.AbsResetMapView;

public class RefreshResetMapPresenter extends AbsResetMapView {
    public RefreshResetMapPresenter(Context context, MapToggle toggle, Map map) {
        super(context, toggle, map);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_map_reset_refresh_view, null);
    }

    @Override
    public ImageView findImageView(View view) {
        return view.findViewById(R.id.ride_map_reset_image);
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
    public float adjustZoom(float currentZoom) {
        float adjustZoom = currentZoom;
        if (currentZoom < 15f) {
            // Keeps the fractional part and lands between 15.5 and 16.5: 12.3 gives 15 - 12 + 12.3
            // + 0.5 = 15.8, and 13.0 gives 15.5. Zooms of 15 or more pass through with no upper
            // bound.
            adjustZoom = 15f - (int) Math.floor(adjustZoom) + adjustZoom + 0.5f;
        }
        return adjustZoom;
    }

    @Override
    public int getEdgePadding(Context context) {
        return 0;
    }

    @Override
    public int getScreenPadding(Context context) {
        // Zero here, where the home view reads a padding dimension.
        return 0;
    }
}
