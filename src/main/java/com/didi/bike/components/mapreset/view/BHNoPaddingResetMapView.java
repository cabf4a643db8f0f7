/*
 * A reset-map view whose two padding hooks both return 0, while the minimum visible areas come
 * from dimension resources. It shares its layout and refresh image id with BHResetMapView and
 * differs from it in padding and zoom handling.
 */
package com.didi.bike.components.mapreset.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.map.mylocation.IMyLocationMarkerOperator;
import com.didi.common.map.Map;
import com.didi.ride.R;
import com.didi.ride.component.mapreset.base.AbsResetMapView;

public class BHNoPaddingResetMapView extends AbsResetMapView {
    public BHNoPaddingResetMapView(Context context, IMyLocationMarkerOperator location, Map map) {
        super(context, location, map);
    }

    @Override
    public View getRootView(LayoutInflater inflater) {
        // The layout is inflated without a parent, the same way as in BHResetMapView.
        return inflater.inflate(R.layout.ride_map_reset_refresh_view, null);
    }

    @Override
    public ImageView getRefreshImageView(View view) {
        return (ImageView) view.findViewById(R.id.ride_map_reset_image);
    }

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
        return 0;
    }

    @Override
    public int getSmallScreenMinVisibleHeight(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public float resizeBoundsRectLevel(float originLevel) {
        // Below 15, the level is raised to 15 plus its own fraction plus half a level, so the
        // result lies in [15.5, 16.5): 12.3 gives 15 - 12 + 12.3 + 0.5 = 15.8, and 14.9 gives
        // 16.4. Levels of 15 or more are returned unchanged, with no upper bound.
        return originLevel < 15 ? 15 - (int) Math.floor(originLevel) + originLevel + 0.5f : originLevel;
    }


}
