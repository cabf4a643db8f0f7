/*
 * Reset-map view that inflates the shared refresh layout and supplies the sizes its base class
 * reads. Both default padding deltas are zero. The minimum visible area comes from dimension
 * resources, and low bounds-rect zoom levels are raised in place.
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

public class BHNoPaddingResetMapView extends AbsResetMapView {

    public BHNoPaddingResetMapView(Context context, IMyLocationMarkerOperator myLocation, Map map) {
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
     * Returns zero, so no extra padding is added around the default area.
     */
    @Override
    public int getDefaultDeltaPadding(Context context) {
        return 0;
    }

    @Override
    public int getMinVisibleAreaSize(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_min_visible_area);
    }

    /**
     * Also zero, so element bounds get no extra padding either.
     */
    @Override
    public int getDefaultDeltaPaddingForElement(Context context) {
        return 0;
    }

    @Override
    public int getSmallScreenMinVisibleHeight(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float resizeBoundsRectLevel(float level) {
        // Below 15 the result is 15.5 plus the fractional part of the level, so it lies in [15.5,
        // 16.5); for example 12.3 gives 15 - 12 + 12.3 + 0.5 = 15.8. Levels of 15 or more are
        // returned unchanged.
        if (level < 15) {
            level = 15 - (int) Math.floor(level) + level + 0.5F;
        }
        return level;
    }
}
