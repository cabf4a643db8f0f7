package com.didi.map.flow.scene.mainpage.rent.selectreturn.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

/**
 * A text label on the map, drawn above the icon of a place (the anchor icon): set its position,
 * text, colour and anchor icon, then {@link #create()} puts it on the map and {@link #destroy()}
 * takes it off.
 */
public class LabelMarker {

    private static final float TEXT_SIZE_SP = 12f;
    private static final int Z_INDEX = 95;

    private final MapView mapView;
    private LatLng position;
    private String label;
    private int labelColor = Color.BLACK;
    private BitmapDescriptor anchorIcon;
    private Marker marker;

    public LabelMarker(MapView mapView) {
        this.mapView = mapView;
    }

    public LabelMarker position(LatLng position) {
        this.position = position;
        return this;
    }

    public LabelMarker label(String label) {
        this.label = label;
        return this;
    }

    public LabelMarker labelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    /** The icon the label sits above. */
    public LabelMarker anchorIcon(BitmapDescriptor anchorIcon) {
        this.anchorIcon = anchorIcon;
        return this;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The marker of the label while it is on the map, else null. */
    public Marker getMarker() {
        return marker;
    }

    /** Puts the label on the map (again, if it was there). Nothing without a map, place or text. */
    public void create() {
        destroy();
        Map map = mapView == null ? null : mapView.getMap();
        if (map == null || position == null || label == null || label.isEmpty()) {
            return;
        }
        Bitmap text = drawText(mapView.getContext());
        float anchorV = 1f;
        Bitmap icon = anchorIcon == null ? null : anchorIcon.getBitmap();
        if (icon != null && text.getHeight() > 0) {
            // Raises the label by the height of the icon, so it stands above it.
            anchorV += (float) icon.getHeight() / text.getHeight();
        }
        marker = map.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(text))
                .anchor(0.5f, anchorV)
                .zIndex(Z_INDEX));
    }

    public void destroy() {
        if (marker != null) {
            Map map = mapView == null ? null : mapView.getMap();
            if (map != null) {
                map.remove(marker);
            }
            marker = null;
        }
    }

    private Bitmap drawText(Context context) {
        TextView textView = new TextView(context);
        int[] lines = new int[1];
        textView.setText(LabelMarkerTextRules.rule(label, lines));
        textView.setTextColor(labelColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setGravity(Gravity.CENTER);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        int width = Math.max(1, textView.getMeasuredWidth());
        int height = Math.max(1, textView.getMeasuredHeight());
        textView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
