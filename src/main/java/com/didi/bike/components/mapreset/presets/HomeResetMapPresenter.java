/*
 * Reset-map view for the home state: it inflates the refresh layout, reads visible-area and
 * screen-padding sizes from dimension resources, uses no edge padding and keeps zoom between 15
 * and 20.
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

public class HomeResetMapPresenter extends AbsResetMapView {

    public HomeResetMapPresenter(Context context, MapToggle mapToggle, Map map) {
        super(context, mapToggle, map);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root layout parameters are not applied here and
        // whoever adds the view must attach it.
        return inflater.inflate(R.layout.ride_map_reset_refresh_view, null);
    }

    @Override
    public ImageView findImageView(View view) {
        return view.findViewById(R.id.ride_map_reset_image);
    }

    @Override
    public int getMinVisibleArea(Context context) {
        // getDimensionPixelOffset converts the dimension to whole pixels, truncating any fraction.
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_min_visible_area);
    }

    @Override
    public int getScreenPadding(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default_for_element);
    }

    @Override
    public int getSmallScreenMinVisibleArea(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float adjustZoom(float currentZoom) {
        // Clamps to the range 15 to 20: 12.3 becomes 15, 21 becomes 20, and 17.4 is returned
        // unchanged.
        float adjustZoom = currentZoom;
        if (currentZoom < 15f) {
            adjustZoom = 15f;
        } else if (currentZoom > 20f) {
            adjustZoom = 20f;
        }
        return adjustZoom;
    }

    @Override
    public int getEdgePadding(Context context) {
        return 0;
    }
}
