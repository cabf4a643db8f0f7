/*
 * Builds a title bar with left and right icons, a title text with an optional icon, a right-hand
 * text and a bottom line. Only one side icon shows at a time, because setting one hides the other.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * 标题栏
 */
public class DidipayTitleView extends LinearLayout {

    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView titleText;
    private ImageView titleIcon;
    private TextView rightText;
    private View bottomLine;

    public DidipayTitleView(Context context) {
        super(context);
        initViews();
    }

    public DidipayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_title, this);
        titleText = findViewById(R.id.didipay_title_content);
        titleIcon = findViewById(R.id.didipay_title_icon);
        leftIconView = findViewById(R.id.didipay_title_left_icon);
        rightIconView = findViewById(R.id.didipay_title_right_icon);
        rightText= findViewById(R.id.didipay_title_right_text);
        bottomLine = findViewById(R.id.didipay_title_bottom_line);
    }

    /**
     * Shows the left icon and hides the right one, so these setters never leave both visible.
     */
    public void setLeftIcon(int resId) {
        leftIconView.setVisibility(VISIBLE);
        rightIconView.setVisibility(GONE);
        leftIconView.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        rightIconView.setVisibility(VISIBLE);
        leftIconView.setVisibility(GONE);
        rightIconView.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftIconView.setOnClickListener(listener);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
    }

    /**
     * A null or empty title hides the text with GONE.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }
    }

    /**
     * A null drawable hides the title icon; any other drawable shows it.
     */
    public void setDrawable(Drawable drawable) {
        if (null != drawable) {
            titleIcon.setVisibility(VISIBLE);
            titleIcon.setImageDrawable(drawable);
        } else {
            titleIcon.setVisibility(GONE);
        }
    }

    /**
     * Empty text is ignored and the old text stays; this method never changes visibility.
     */
    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightText.setText(text);
        }
    }

    /**
     * Sets the click on the right-hand text; the right icon has its own listener through
     * setRightIconClickListener.
     */
    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setBottomLineVisibility(boolean isShow) {
        bottomLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
