package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.map.destinationselector.widget.DestinationPinMarkerWrapperView;

/**
 * The pin of the place-confirm page under its bubble layout: the same wrapper as the destination
 * page's {@link DestinationPinMarkerWrapperView}.
 */
public class PoiConfirmMarkerWrapperView extends DestinationPinMarkerWrapperView {

    public PoiConfirmMarkerWrapperView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
