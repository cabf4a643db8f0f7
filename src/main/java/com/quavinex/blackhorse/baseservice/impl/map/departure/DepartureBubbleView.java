/*
 * A vertical, horizontally centred layout that inflates mappoiselect_v_departure_wrapper and finds
 * two children in it: a bubble container and a DepartureMarkerView. Callers fill the container
 * through getBubbleLayout. Loading, text and callback calls are forwarded to the marker view. Each
 * forwarding method does nothing when its child was not found.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavinex.blackhorse.baseservice.impl.R;

public class DepartureBubbleView extends LinearLayout {

    private FrameLayout bubbleLayout = null;

    private DepartureMarkerView markerView = null;

    private Context context = null;

    public DepartureBubbleView(Context context) {
        this(context, null);
    }

    public DepartureBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with this view as root attaches the wrapper's children here, so the
        // findViewById lookups below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.mappoiselect_v_departure_wrapper, this);

        //气泡区域
        bubbleLayout = (FrameLayout)findViewById(R.id.layout_bubble);

        //地址组件
        markerView = findViewById(R.id.departure_center);
    }

    public ViewGroup getBubbleLayout() {
        return bubbleLayout;
    }

    /**
     * Removes children only when the container exists and holds any, so calling it on an empty
     * bubble does nothing.
     */
    public void clearBubble() {
        if (bubbleLayout != null && bubbleLayout.getChildCount() > 0) {
            bubbleLayout.removeAllViews();
        }
    }

    public void startLoading() {
        if (markerView != null) {
            markerView.startLoading();
        }
    }

    public void setText(String text) {
        if (markerView != null) {
            markerView.setText(text);
        }

    }

    public void stopLoading() {
        if (markerView != null) {
            markerView.stopLoading();
        }
    }

    public void setMarkerCallback(DepartureMarkerView.MarkerCallback callback) {
        if (markerView != null) {
            markerView.setMarkerCallback(callback);
        }
    }
}
