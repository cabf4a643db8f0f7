package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.didi.map.element.draw.view.WalkGuideMarkerView;
import com.didi.map.poiconfirm.model.PoiConfirmReverseInfo;

/**
 * The name label of the confirmed place, drawn into a bitmap for a marker: the place's display
 * name on a plate, green for a start point and orange for a drop-off point.
 */
public class PoiConfirmTargetMarkerView extends WalkGuideMarkerView {

    public PoiConfirmTargetMarkerView(Context context, int poiConfirmType) {
        super(context);
        GradientDrawable plate = new GradientDrawable();
        plate.setColor(poiConfirmType == PoiConfirmReverseInfo.DEPARTURE_POI_CONFIRM_TYPE ? 0xFF2E7D32 : 0xFFE65100);
        plate.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(plate);
    }
}
