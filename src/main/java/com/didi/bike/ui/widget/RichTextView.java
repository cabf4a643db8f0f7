/*
 * A text view that restyles its marked segments each time text is set through
 * setText(CharSequence, BufferType), keeping the unstyled text so that a later colour change can
 * apply the styling again.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.bike.utils.TextSpanUtils;

/**
 * A text view whose "{...}" segments show in the rich colour (the text colour until
 * setRichColor is called); the braces are not shown.
 */
public class RichTextView extends AppCompatTextView {
    private int richColor;
    private boolean richColorSet;
    private CharSequence rawText;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and then
        // the flag and the current text stay unchanged.
        richColor = Color.parseColor(color);
        richColorSet = true;
        if (rawText != null) {
            setText(rawText);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stored before styling so that setRichColor can pass the raw text through again; a null
        // text goes to the superclass unstyled.
        rawText = text;
        if (text == null) {
            super.setText(text, type);
            return;
        }
        super.setText(TextSpanUtils.applyColor(text, richColorSet ? richColor : getCurrentTextColor()), type);
    }
}
