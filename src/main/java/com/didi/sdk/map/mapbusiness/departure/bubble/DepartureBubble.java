package com.didi.sdk.map.mapbusiness.departure.bubble;

import android.view.View;
import android.view.ViewGroup;

/**
 * A bubble over the start point pin, drawn into the pin's bubble layout. A kind of bubble gives
 * its view and how to show or hide its content.
 */
public abstract class DepartureBubble {

    protected final ViewGroup mParent;
    protected View mView;

    public DepartureBubble(ViewGroup parent) {
        mParent = parent;
    }

    protected abstract View getView(ViewGroup parent);

    protected abstract void setContentVisible();

    protected abstract void setContentInvisible();

    /** Replaces what the bubble layout shows with this bubble. */
    public void show() {
        if (mParent == null) {
            return;
        }
        mParent.removeAllViews();
        mView = getView(mParent);
        if (mView != null) {
            mParent.addView(mView);
            setContentVisible();
        }
    }

    /** Keeps the bubble's place but hides its content. */
    public void hide() {
        if (mView != null) {
            setContentInvisible();
        }
    }

    public void remove() {
        if (mParent != null && mView != null) {
            mParent.removeView(mView);
        }
        mView = null;
    }
}
