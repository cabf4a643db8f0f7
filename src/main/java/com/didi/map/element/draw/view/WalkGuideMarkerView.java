package com.didi.map.element.draw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The label of a walk-guide point on the map: the point's display name on a rounded plate. It is
 * drawn into a bitmap and shown as a marker icon.
 */
public class WalkGuideMarkerView extends TextView {

    public WalkGuideMarkerView(Context context) {
        this(context, null);
    }

    public WalkGuideMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.WHITE);
        GradientDrawable plate = new GradientDrawable();
        plate.setColor(0xFF3C8CE7);
        plate.setCornerRadius(4 * density);
        setBackground(plate);
    }

    public void setPoiDisplayname(String displayName) {
        setText(displayName);
    }
}
