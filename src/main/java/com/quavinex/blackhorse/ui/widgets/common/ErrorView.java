/*
 * Shows an error state as a centered vertical column of icon, message and action button, inflated
 * from a fixed layout and initialised from XML attributes. Setters change each part afterwards,
 * and show and hide toggle the whole view.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quavinex.blackhorse.ui.R;

public class ErrorView extends LinearLayout {

    private ImageView icon;
    private TextView messageView;
    private TextView buttonView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.bh_error_view, this);
        icon = findViewById(R.id.icon);
        messageView = findViewById(R.id.text);
        buttonView = findViewById(R.id.button);

        // Unset attributes give icon 0, null text and a visible button, since showButton defaults
        // to true.
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.ErrorView);
        int iconId = type.getResourceId(R.styleable.ErrorView_icon, 0);
        String message = type.getString(R.styleable.ErrorView_text);
        String buttonText = type.getString(R.styleable.ErrorView_buttonText);
        boolean showButton = type.getBoolean(R.styleable.ErrorView_showButton, true);
        type.recycle();

        setButtonVisible(showButton);
        // An icon id of 0 leaves the ImageView without an image.
        setIcon(iconId);
        setButtonText(buttonText);
        setText(message);
    }

    /**
     * CharSequence overload, used by initView, where a missing attribute passes null.
     */
    public void setButtonText(CharSequence text) {
        buttonView.setText(text);
    }

    public void setButtonText(@StringRes int button) {
        buttonView.setText(button);
    }

    public void setButtonBackground(@DrawableRes int res) {
        buttonView.setBackgroundResource(res);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through getResources() here.
     */
    public void setButtonTextColor(@ColorRes int color) {
        buttonView.setTextColor(getResources().getColor(color));
    }

    public void setButtonVisible(boolean visible) {
        // GONE removes the button from layout, so the centered column re-centers on the icon and
        // text.
        buttonView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(CharSequence text) {
        messageView.setText(text);
    }

    public void setText(@StringRes int message) {
        messageView.setText(message);
    }

    public void setIcon(@DrawableRes int id) {
        icon.setImageResource(id);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, frees the space this view took in its parent.
        setVisibility(View.GONE);
    }

    public void setOnButtonClick(OnClickListener listener) {
        // The listener goes on the button only; taps elsewhere in the view are not routed to it.
        buttonView.setOnClickListener(listener);
    }
}
