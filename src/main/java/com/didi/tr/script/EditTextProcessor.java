/*
 * The element processor for text fields: it marks the element as an input and copies the field's
 * hint and current text into it when createTag runs.
 */
package com.didi.tr.script;

import android.widget.EditText;

public class EditTextProcessor extends ElementProcessor<EditText> {

    private final EditText view;
    private final Element element;

    public EditTextProcessor(EditText view, Element element) {
        super(view, element);
        this.view = view;
        this.element = element;
        // The type is fixed at construction, before any createTag call.
        element.elementType = Element.TYPE_INPUT;
    }


    @Override
    public void createTag() {
        CharSequence hint = view.getHint();
        if(hint != null){
            element.elementHint = hint.toString();
        }
        // Text is read on every createTag call, so it reflects the field at that moment.
        element.elementText = view.getText().toString();
    }


}
