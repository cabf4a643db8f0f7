/*
 * Pairs an optional title with a visibility flag. The one-argument constructor leaves title null,
 * for callers that only set visibility.
 */
package com.didi.bike.components.codeinput.model;

public class InputViewInfo {
    public CharSequence title;
    public boolean isShow;

    public InputViewInfo(CharSequence title, boolean isShow) {
        this.title = title;
        this.isShow = isShow;
    }

    public InputViewInfo(boolean isShow) {
        this.isShow = isShow;
    }
}
