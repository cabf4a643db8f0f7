/*
 * Shows a centred vertical error block of icon, message and optional button, inflated from a
 * layout and set up first from XML attributes and later through setters. init reads the
 * RideErrorView attributes and applies them through the same public setters callers use, so XML
 * and code configure the view the same way.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ride.R;

public class ErrorView extends LinearLayout {

    private ImageView icon;
    private TextView text;
    private TextView button;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.bh_error_view, this);
        icon = (ImageView) findViewById(R.id.icon);
        text = (TextView) findViewById(R.id.text);
        button = (TextView) findViewById(R.id.button);

        // Missing attributes give icon 0, null texts and a visible button, because showButton
        // defaults to true.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RideErrorView);
        int iconResId = typedArray.getResourceId(R.styleable.RideErrorView_icon, 0);
        String errorText = typedArray.getString(R.styleable.RideErrorView_text);
        String buttonText = typedArray.getString(R.styleable.RideErrorView_buttonText);
        boolean showButton = typedArray.getBoolean(R.styleable.RideErrorView_showButton, true);
        // recycle comes only after every value is copied into locals, since the array must not be
        // used once recycled.
        typedArray.recycle();

        setButtonVisible(showButton);
        setIcon(iconResId);
        setButtonText(buttonText);
        setText(errorText);
    }

    public void setButtonText(CharSequence title) {
        button.setText(title);
    }

    public void setButtonText(int textResId) {
        button.setText(textResId);
    }

    public void setButtonBackground(int drawableResId) {
        button.setBackgroundResource(drawableResId);
    }

    public void setButtonTextColor(int color) {
        // The argument is a color resource id, resolved here to a color value, not a color int;
        // SearchView passes an R.color id.
        button.setTextColor(getResources().getColor(color));
    }

    public void setButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public void setText(int textResId) {
        this.text.setText(textResId);
    }

    public void setIcon(int iconResId) {
        this.icon.setImageResource(iconResId);
    }

    public void setOnButtonClick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
