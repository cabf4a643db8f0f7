package com.didi.map.destinationselector.widget;

import android.content.Context;
import android.view.View;

import com.didi.map.destinationselector.R;

/**
 * The destination pin as the map keeps it over its centre ({@code Map.setPinView}): the pin and
 * its bubble layout, shown and hidden as a whole, and tappable.
 */
public class PinMarkerWidget extends DestinationPinMarkerWrapperView {

    public PinMarkerWidget(Context context) {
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
        if (pin instanceof DestinationPinMarkerView) {
            ((DestinationPinMarkerView) pin).stopLoading();
        }
    }

    /** Clears the bubble over the pin, so that the next bubble looked up is drawn anew. */
    public void updateBubble(boolean animate) {
        removeViewFromBubbleLayout(animate);
    }

    /** A tap on the pin goes to the listener; null takes the listener away. */
    public void setClickListener(final DestinationPinMarkerView.OnPinClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
