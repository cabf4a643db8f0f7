/*
 * Compound LinearLayout that inflates a message text and an icon from bh_tips_info_window. It
 * takes its initial message from the tipsContent XML attribute. Callers can then replace the text
 * by resource id or by string, show the icon with an image, and attach a click listener to the
 * icon.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class TipsInfoWindow extends LinearLayout {

    private TextView messageTextView;
    private ImageView icon;

    public TipsInfoWindow(Context context) {
        this(context, null);
    }

    public TipsInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.bh_tips_info_window, this);
        messageTextView = (TextView) findViewById(R.id.message);
        icon = findViewById(R.id.icon);
        // Attributes come from the TipsView styleable, not from one named after this class.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.TipsView);
        // getString returns null when tipsContent is not set in XML.
        String content = arr.getString(R.styleable.TipsView_tipsContent);
        messageTextView.setText(content);
        arr.recycle();
    }

    /**
     * Expects a string resource id. setMessage takes literal text instead.
     */
    public void setContent(int resId) {
        messageTextView.setText(resId);
    }

    public void setMessage(String msg) {
        messageTextView.setText(msg);
    }

    /**
     * Setting an image also forces the icon to be visible.
     */
    public void setIcon(int res) {
        icon.setImageResource(res);
        icon.setVisibility(VISIBLE);
    }

    public void setIconClickListener(OnClickListener l) {
        icon.setOnClickListener(l);
    }

}
