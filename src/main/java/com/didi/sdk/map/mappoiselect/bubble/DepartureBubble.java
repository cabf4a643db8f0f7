package com.didi.sdk.map.mappoiselect.bubble;

import android.view.ViewGroup;

/**
 * A bubble over the start point pin of the place selection: the same as
 * {@link com.didi.sdk.map.mapbusiness.departure.bubble.DepartureBubble}.
 */
public abstract class DepartureBubble extends com.didi.sdk.map.mapbusiness.departure.bubble.DepartureBubble {

    public DepartureBubble(ViewGroup parent) {
        super(parent);
    }
}
