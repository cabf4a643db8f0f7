/*
 * Reset-map view that uses the same refresh layout and visible-area resources as the no-padding
 * variant. It differs in two ways: element bounds get padding from a dimension resource, and
 * bounds-rect zoom levels are clamped to the range 15 to 20.
 */
package com.didi.ride.component.mapreset.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.common.map.Map;
import com.didi.ride.R;
import com.didi.ride.component.mapreset.base.AbsResetMapView;

public class RideResetMapView extends AbsResetMapView {

    public RideResetMapView(Context context, IMyLocationMarkerOperator myLocation, Map map) {
        super(context, myLocation, map);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ride_map_reset_refresh_view, null);
    }

    @Override
    public ImageView getRefreshImageView(View rootView) {
        return (ImageView) rootView.findViewById(R.id.ride_map_reset_image);
    }

    /**
     * Zero, so the default area gets no extra padding, while elements get the padding resource
     * below.
     */
    @Override
    public int getDefaultDeltaPadding(Context context) {
        return 0;
    }

    @Override
    public int getMinVisibleAreaSize(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_min_visible_area);
    }

    @Override
    public int getDefaultDeltaPaddingForElement(Context context) {
        // Returns a pixel offset from a dimension resource, so the value scales with screen
        // density.
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default_for_element);
    }

    @Override
    public int getSmallScreenMinVisibleHeight(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float resizeBoundsRectLevel(float level) {
        // Clamps to [15, 20]; for example 12.3 becomes 15, 21 becomes 20, and 17.4 is returned
        // unchanged.
        if (level < 15) {
            level = 15;
        } else if (level > 20) {
            level = 20;
        }
        return level;
    }
}
