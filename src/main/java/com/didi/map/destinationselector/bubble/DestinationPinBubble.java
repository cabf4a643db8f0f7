package com.didi.map.destinationselector.bubble;

import android.view.View;
import android.view.ViewGroup;

import com.didi.map.destinationselector.a.BubbleAnimator;

/**
 * A bubble over the destination pin. A kind of bubble gives its view and how to show or hide its
 * content; showing it and its entry animation are {@link BubbleAnimator}'s.
 */
public abstract class DestinationPinBubble extends BubbleAnimator {

    public DestinationPinBubble(ViewGroup container) {
        super(container);
    }

    protected abstract View getView(ViewGroup container);

    protected abstract void setContentVisible();

    protected abstract void setContentInvisible();

    @Override
    protected View createView(ViewGroup container) {
        return getView(container);
    }

    @Override
    protected void onShown() {
        setContentVisible();
    }

    @Override
    protected void onHidden() {
        setContentInvisible();
    }
}
