/*
 * A vertical, centred pair of a spinner above a text line. The state only decides whether the
 * spinner shows; the text is left as set.
 */
package com.didi.ride.ui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it; in the loading state the spinner shows.
 */
public class RideLoadingStateView extends LinearLayout {

    /**
     * LOADING_STATE is the only state. A null state passed to changeState compares unequal to it
     * and hides the spinner.
     */
    public enum State {
        LOADING_STATE
    }

    private final ProgressBar progressBar;
    private final TextView textView;

    public RideLoadingStateView(Context context) {
        this(context, null);
    }

    public RideLoadingStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideLoadingStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The spinner is added first, so it sits above the text.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void changeState(State state) {
        progressBar.setVisibility(state == State.LOADING_STATE ? VISIBLE : GONE);
    }

    /**
     * Does exactly what changeState does.
     */
    public void setState(State state) {
        changeState(state);
    }
}
