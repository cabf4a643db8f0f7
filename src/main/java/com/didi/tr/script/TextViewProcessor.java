/*
 * Marks a TextView as a "text" element when constructed; createTag then copies the view's current
 * text into that element.
 */
package com.didi.tr.script;

import android.widget.TextView;

public class TextViewProcessor extends ElementProcessor<TextView> {

    private final TextView view;
    private final Element element;

    public TextViewProcessor(TextView v, Element element) {
        super(v, element);
        this.view = v;
        this.element = element;
        element.elementType = "text";
    }

    @Override
    public void createTag() {
        element.elementText = view.getText().toString();
    }

}
