/*
 * A vertical, centred stack of a close button, a spinner and a text line. It switches between a
 * loading look and an error look. Each switch flips the visibility of the button and the spinner
 * and leaves the text alone, so callers set the message separately through setText.
 */
package com.didi.ride.ui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text; on error the spinner stops and a close button shows.
 */
public class RideNewLoadingStateView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private final ImageView closeView;

    public RideNewLoadingStateView(Context context) {
        this(context, null);
    }

    public RideNewLoadingStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideNewLoadingStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The platform's close icon is used, labelled with the platform cancel string for
        // accessibility. It starts hidden, so a new view looks as it does after startLoading.
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setContentDescription(context.getString(android.R.string.cancel));
        closeView.setVisibility(GONE);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The close button is added first, so on error it sits above the stopped spinner's space
        // and the text.
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * The close button is hidden before the spinner shows, so a retry after an error does not
     * leave both visible.
     */
    public void startLoading() {
        closeView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showErrorState() {
        progressBar.setVisibility(GONE);
        closeView.setVisibility(VISIBLE);
    }

    /**
     * The view is exposed so the caller can attach its own click handling. This class sets none.
     */
    public View getCloseView() {
        return closeView;
    }
}
