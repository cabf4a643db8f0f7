/*
 * Text and visibility for the input view; the one-argument constructor leaves text null.
 */
package com.didi.bike.readyunlock.data;

public class RideInputViewInfo {
    public CharSequence text;
    public boolean visible;

    public RideInputViewInfo(CharSequence text, boolean visible) {
        this.text = text;
        this.visible = visible;
    }

    public RideInputViewInfo(boolean visible) {
        this.visible = visible;
    }
}
