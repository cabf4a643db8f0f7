package com.didi.map.poiconfirm.bubble;

import android.view.ViewGroup;

/**
 * The bubble base under the name the drop-off bubbles extend: the same as {@link PoiConfirmBubble},
 * so that they can be made by {@link PoiConfirmBubbleFactory} and shown over the pin.
 */
public abstract class BaseBubble extends PoiConfirmBubble {

    public BaseBubble(ViewGroup parent) {
        super(parent);
    }
}
