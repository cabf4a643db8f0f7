/*
 * The reset-map view used for page 1001. It uses the same layout, refresh image and visible-area
 * dimensions as the no-padding variant. It differs in two ways: it takes its per-element padding
 * from a dimension resource, and it clamps the zoom level to a fixed range.
 */
package com.didi.bike.components.mapreset.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.common.map.Map;
import com.didi.ride.R;
import com.didi.ride.component.mapreset.base.AbsResetMapView;

public class BHResetMapView extends AbsResetMapView {
    public BHResetMapView(Context context, IMyLocationMarkerOperator location, Map map) {
        super(context, location, map);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        // The cast only selects the inflate(int, ViewGroup) overload; the view is still inflated
        // without a parent.
        return inflater.inflate(R.layout.ride_map_reset_refresh_view, (ViewGroup) null);
    }

    @Override
    public ImageView getRefreshImageView(View view) {
        return (ImageView) view.findViewById(R.id.ride_map_reset_image);
    }

    @Override
    public int getDefaultDeltaPadding(Context context) {
        // Only the per-element padding below is non-zero; the general delta padding stays 0.
        return 0;
    }

    @Override
    public int getMinVisibleAreaSize(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_min_visible_area);
    }

    @Override
    public int getDefaultDeltaPaddingForElement(Context context) {
        return context
                .getResources()
                .getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default_for_element);
    }

    @Override
    public int getSmallScreenMinVisibleHeight(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float resizeBoundsRectLevel(float originLevel) {
        // Clamps to the range 15 to 20: 12.3 becomes 15, 22 becomes 20, and 17.4 stays 17.4. Below
        // 15 the fraction is dropped, unlike the no-padding view.
        if (originLevel < 15) {
            originLevel = 15;
        } else if (originLevel > 20) {
            originLevel = 20;
        }
        return originLevel;
    }
}
