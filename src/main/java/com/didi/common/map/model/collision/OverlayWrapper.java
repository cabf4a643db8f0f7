/*
 * Adapts an OverlayDelegate to the MapElement interface, forwarding clearing, click listeners,
 * options updates and data lookup to the delegate. When the delegate is null, each call does
 * nothing or falls back to defaultType or null. The wrapper also keeps the last accepted
 * OverlayOptions so that getOptions can return them.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapElementOptions;

public class OverlayWrapper implements MapElement {

    public final int defaultType = OverlayOptions.TYPE_DEFAULT;

    private OverlayDelegate delegate;
    private OverlayOptions options;


    public OverlayWrapper(OverlayDelegate delegate) {
        this.delegate = delegate;
    }


    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    public void setClickListener(ClickListener listener) {
        if (delegate != null) {
            delegate.setClickListener(listener);
        }
    }

    public int getType() {
        return delegate != null ? delegate.getType() : defaultType;
    }

    public void setOptions(MapElementOptions element) {
        // A null argument, or one that is not OverlayOptions, is ignored, and the previous options
        // are kept.
        if (!(element instanceof OverlayOptions)) {
            return;
        }
        this.options = (OverlayOptions) element;
        if (delegate != null) {
            delegate.update(options);
        }
    }

    public OverlayOptions getOptions() {
        return options;
    }

    @Override
    public Object getElement() {
        return delegate != null ? delegate.getData() : null;
    }

    public interface ClickListener {

        boolean isClickable();

        boolean onClick(float x, float y);
    }
}
