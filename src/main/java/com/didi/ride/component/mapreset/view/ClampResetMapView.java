/*
 * Reset-map view that inflates the shared refresh layout and reads its sizes from dimension
 * resources, with auto-zoom results clamped between 15 and 20.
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

public class ClampResetMapView extends AbsResetMapView{


    public ClampResetMapView(Context context, MapToggle bizContext, Map map) {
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
    public int getScreenPadding(Context context) {
        // showStatus adds this to every side, and the small-screen branches add it again to three
        // sides.
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default_for_element);
    }

    @Override
    public int getSmallScreenMinVisibleArea(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float adjustZoom(float zoom) {
        // Clamps to [15, 20]: 12.3 becomes 15, 17.6 is unchanged and 21 becomes 20.
        if (zoom < 15.0f) {
            zoom = 15.0f;
        }

        if (zoom > 20.0f) {
            zoom = 20.0f;
        }
        return zoom;
    }

    @Override
    public int getEdgePadding(Context context) {
        // With no edge padding, the middle case of adjustPadding has the same condition as its
        // first and never runs, so padding is only reduced when the visible area is too small and
        // is otherwise left unchanged.
        return 0;
    }
}
