/*
 * A horizontal row with a grey label on the left and darker value text filling the rest of the
 * width, aligned to its end edge; both can be set from strings or from resource ids.
 */
package com.quavinex.blackhorse.ui.widgets.sidemenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行“标签 + 内容”：左侧标签，右侧内容文字。
 */
public class LabelTextView extends LinearLayout {

    private final TextView labelView;
    private final TextView textView;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        labelView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        textView = new TextView(context);
        textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        // Width 0 with weight 1 gives the value all the width the wrapped label leaves, and END
        // gravity pushes its text to the right edge.
        textView.setGravity(Gravity.END);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * The label and the text from string resources.
     */
    public void setLabel(int labelRes) {
        labelView.setText(labelRes);
    }

    public void setText(int textRes) {
        textView.setText(textRes);
    }

    /**
     * colorRes: 颜色资源 id
     */
    public void setTextColor(int colorRes) {
        // The id is resolved through this view's resources, so pass R.color ids, not ARGB values.
        textView.setTextColor(getResources().getColor(colorRes));
    }
}
