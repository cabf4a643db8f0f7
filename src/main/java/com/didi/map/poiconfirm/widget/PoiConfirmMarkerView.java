package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.map.destinationselector.widget.DestinationPinMarkerView;

/**
 * The pin at the map centre of the place-confirm page: the same pin as the destination page's
 * {@link DestinationPinMarkerView}, under the name the confirm selector uses.
 */
public class PoiConfirmMarkerView extends DestinationPinMarkerView {

    /** A tap on the pin. */
    public interface ClickCallback {
        void onClick();
    }

    public PoiConfirmMarkerView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
