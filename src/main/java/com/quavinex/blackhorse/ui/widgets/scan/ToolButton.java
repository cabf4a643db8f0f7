/*
 * A vertical, horizontally centered button that inflates its layout and takes its text, icon and
 * text color from the ToolButton XML attributes. The icon is applied as the icon view's
 * background.
 */
package com.quavinex.blackhorse.ui.widgets.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class ToolButton extends LinearLayout {
    private TextView textView;
    private View iconView;

    public ToolButton(Context context) {
        this(context, null);
    }

    public ToolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.bh_tool_button, this, true);
        textView = findViewById(R.id.text);
        iconView = findViewById(R.id.icon);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ToolButton);
        String text = ta.getString(R.styleable.ToolButton_text);
        // Defaults to 0, which setImageResource treats as no icon and skips, leaving the layout's
        // own background.
        int icon = ta.getResourceId(R.styleable.ToolButton_icon, 0);
        int textColor = ta.getColor(R.styleable.ToolButton_textColor, getResources().getColor(R.color.bh_color_666666));
        setImageResource(icon);
        // A missing text attribute yields null, which this CharSequence overload passes straight
        // to the TextView.
        setText(text);
        textView.setTextColor(textColor);
        ta.recycle();
    }

    /**
     * Treats the value as a string resource id; ids of 0 or below are ignored, so the current text
     * stays.
     */
    public void setText(int text) {
        if (text <= 0) {
            return;
        }
        textView.setText(text);
    }

    public void setImageResource(int icon) {
        if (icon <= 0) {
            return;
        }
        // Set as a background because iconView is a plain View; ids of 0 or below are skipped
        // above.
        iconView.setBackgroundResource(icon);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
