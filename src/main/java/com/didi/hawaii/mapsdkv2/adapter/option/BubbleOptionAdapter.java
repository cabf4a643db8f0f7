/*
 * Copies a BubbleOptions' bubble and z-index into a new GLBubble.Options. The MapContext argument
 * is not read.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.overlay.GLBubble;
import com.didi.map.outer.model.BubbleOptions;

public final class BubbleOptionAdapter {

    public GLBubble.Options convert(BubbleOptions bubbleOptions, MapContext mapContext) {
        GLBubble.Options opts = new GLBubble.Options();
        opts.setBubble(bubbleOptions.getBubble());
        opts.setZIndex(Integer.valueOf(bubbleOptions.getZIndex()));
        return opts;
    }
}
