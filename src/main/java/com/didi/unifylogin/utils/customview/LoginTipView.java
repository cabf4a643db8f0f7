package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The tip over the agreement box of a login page ("please accept the agreement first"): hidden
 * until shown, and gone again after a few seconds.
 */
public class LoginTipView extends AppCompatTextView {

    private static final long SHOW_TIME_MS = 3000;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.INVISIBLE);
        }
    };

    public LoginTipView(Context context) {
        super(context);
    }

    public LoginTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        removeCallbacks(hideTask);
        setVisibility(View.VISIBLE);
        postDelayed(hideTask, SHOW_TIME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }
}
