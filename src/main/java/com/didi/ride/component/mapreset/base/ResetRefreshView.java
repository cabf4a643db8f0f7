/*
 * Provides the refresh-style reset button for AbsResetMapView. It inflates the button layout,
 * finds its image, and reads padding and minimum visible area sizes from dimension resources. It
 * also lifts low zoom levels.
 */
package com.didi.ride.component.mapreset.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.common.map.Map;
import com.didi.ride.R;

public class ResetRefreshView extends AbsResetMapView {

    public ResetRefreshView(Context context, MapToggle toggle, Map map) {
        super(context, toggle, map);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout attributes are not resolved against a
        // container at this point.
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
    public int getScreenPadding(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default_for_element);
    }

    @Override
    public int getEdgePadding(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default);
    }

    @Override
    public int getSmallScreenMinVisibleArea(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    /**
     * A zoom below 18 becomes 18.5 plus its fractional part, which lands in [18.5, 19.5). For
     * example, 15.3 gives 15.3 + 3 + 0.5 = 18.8, and 17.9 gives 19.4. A zoom of 18 or more is
     * returned unchanged.
     */
    @Override
    public float adjustZoom(float zoom) {
        if (zoom < 18) {
            float levelDiff = 18 - (int) Math.floor(zoom);
            zoom = zoom + levelDiff + (float) 0.5;
        }
        return zoom;
    }

}
