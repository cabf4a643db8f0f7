package com.didi.map.destinationselector.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureMarkerView;

/**
 * The destination pin at the map centre: the same pin as the start point's
 * {@link DepartureMarkerView} (text, loading bob, jump), lifted while the map is dragged.
 */
public class DestinationPinMarkerView extends DepartureMarkerView {

    /** A tap on the pin. */
    public interface OnPinClickListener {
        void onClick();
    }

    public DestinationPinMarkerView(Context context) {
        this(context, null);
    }

    public DestinationPinMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops any animation and holds the pin lifted, as while the map under it moves. */
    public void setMoving() {
        setNormal();
        setTranslationY(-8 * getResources().getDisplayMetrics().density);
    }
}
