package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.view.View;

import com.didi.map.poiconfirm.R;

/**
 * The confirm pin as the map keeps it over its centre ({@code Map.addOverlayView}): the pin and its
 * bubble layout, shown and hidden as a whole, and tappable.
 */
public class MarkerOverlay extends PoiConfirmMarkerWrapperView {

    public MarkerOverlay(Context context) {
        super(context);
    }

    /** The map has taken the pin: it rises into place. */
    public void onAdded() {
        animationAddMarker();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Settles the pin after a lookup; it stays as it is when the layout holds no pin. */
    public void stopLoading() {
        View pin = findViewById(R.id.departure_center);
        if (pin instanceof com.didi.map.destinationselector.widget.DestinationPinMarkerView) {
            ((com.didi.map.destinationselector.widget.DestinationPinMarkerView) pin).stopLoading();
        }
    }

    /** Clears the bubble over the pin, so that the next bubble looked up is drawn anew. */
    public void refresh(boolean animate) {
        removeViewFromBubbleLayout(animate);
    }

    /** A tap on the pin goes to the callback; null takes it away. */
    public void setClickCallback(final PoiConfirmMarkerView.ClickCallback callback) {
        if (callback == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }
}
