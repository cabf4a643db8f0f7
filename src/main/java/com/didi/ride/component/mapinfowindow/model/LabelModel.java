/*
 * Label model pairing a label with display text and a visibility flag that starts false.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class LabelModel implements DescriptionProvider {
    private String label;
    private boolean visible = false;
    private CharSequence text;

    public boolean isVisible() {
        return visible;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public String getDescription() {
        // The label, a comma and the text are passed to joinNonEmpty; visibility does not affect
        // the description.
        return InfoWindowUtils.joinNonEmpty(label, ',', text);
    }

}
