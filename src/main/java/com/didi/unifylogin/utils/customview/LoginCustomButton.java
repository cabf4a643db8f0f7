package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The confirm button of the login pages: its text, and a spinner while a request runs.
 * a(msg) starts the spinner (showing msg when given), a() stops it, c(msg) stops it and shows
 * msg, b(text) sets the text.
 */
public class LoginCustomButton extends LinearLayout {

    private final TextView textView;
    private final ProgressBar progressBar;
    private CharSequence text;

    public LoginCustomButton(Context context) {
        this(context, null);
    }

    public LoginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progressBar = new ProgressBar(context);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = size / 3;
        progressBar.setVisibility(GONE);
        addView(progressBar, params);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        if (attrs != null) {
            CharSequence given = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
            if (given != null) {
                textView.setText(given);
            }
        }
        text = textView.getText();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts the spinner; the button shows msg meanwhile when one is given. */
    public void a(String msg) {
        progressBar.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }
        setEnabled(false);
    }

    /** Stops the spinner and shows the button's text again. */
    public void a() {
        progressBar.setVisibility(GONE);
        textView.setText(text);
        setEnabled(true);
    }

    /** Sets the button's text. */
    public void b(String text) {
        this.text = text;
        textView.setText(text);
    }

    /** Stops the spinner and shows msg in place of the text. */
    public void c(String msg) {
        progressBar.setVisibility(GONE);
        textView.setText(TextUtils.isEmpty(msg) ? text : msg);
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
