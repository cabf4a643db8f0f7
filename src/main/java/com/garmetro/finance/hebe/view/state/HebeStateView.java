/*
 * Builds one vertical stack in code: a progress bar, title, description, amount, discount line and
 * a row of two buttons. A state is shown by switching these children between VISIBLE and GONE,
 * never by adding or removing views. showState and showChoice each reset the parts they don't use,
 * so any call can follow any other; showAmountInfo adds to what is already shown. Button taps go
 * through bind, which attaches the caller's listener or hides the button.
 */
package com.garmetro.finance.hebe.view.state;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetro.finance.hebe.R;

/**
 * The pay panel's state: 16 loading, 17 paid, 18 an error with its text and a retry, 19 no
 * network with a retry, 20 a failure with its text and an "OK"; or a choice between two
 * buttons. The description shown is readable ({@link #getDesTvContent()}).
 */
public class HebeStateView extends LinearLayout {

    public static final byte STATE_LOADING = 16;
    public static final byte STATE_SUCCESS = 17;
    public static final byte STATE_ERROR = 18;
    public static final byte STATE_NET_ERROR = 19;
    public static final byte STATE_FAILURE = 20;

    /** A tap on the state's button. */
    public interface OnStateClickListener {
        void onClick(View v);
    }

    private final ProgressBar progressBar;
    private final TextView stateTextView;
    private final TextView desTextView;
    private final TextView amountTextView;
    private final TextView subAmountTextView;
    private final TextView leftButton;
    private final TextView rightButton;

    public HebeStateView(Context context) {
        this(context, null);
    }

    public HebeStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Children are added in this order, which is their top-to-bottom order on screen; text()
        // adds each label as it creates it.
        progressBar = new ProgressBar(context);
        addView(progressBar);
        stateTextView = text(context, 20, Color.parseColor("#333333"));
        desTextView = text(context, 14, Color.parseColor("#666666"));
        amountTextView = text(context, 24, Color.parseColor("#333333"));
        subAmountTextView = text(context, 12, Color.parseColor("#999999"));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        addView(buttons);
        // The two buttons swap background and text colours; showState only ever uses the left one.
        leftButton = button(context, buttons, Color.parseColor("#FFFFFF"), Color.parseColor("#FC9153"));
        rightButton = button(context, buttons, Color.parseColor("#FC9153"), Color.WHITE);
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        addView(view);
        return view;
    }

    private TextView button(Context context, LinearLayout parent, int background, int color) {
        TextView view = new TextView(context);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels: on a density-2 screen that is 24 px left and right and 12 px top and
        // bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        parent.addView(view);
        return view;
    }

    public void showState(byte state, String text, final OnStateClickListener listener) {
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        // The amount lines and the right button are hidden on every call, so a state shown after
        // showChoice or showAmountInfo does not keep them.
        amountTextView.setVisibility(GONE);
        subAmountTextView.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        String title;
        String button;
        switch (state) {
            case STATE_LOADING:
                title = "";
                // A null button text makes bind hide the left button and drop its listener, so
                // loading and paid offer no tap.
                button = null;
                break;
            case STATE_SUCCESS:
                title = getContext().getString(R.string.hebe_state_paid);
                button = null;
                break;
            case STATE_NET_ERROR:
                title = getContext().getString(R.string.hebe_state_net_error);
                button = getContext().getString(R.string.hebe_retry);
                break;
            case STATE_FAILURE:
                title = "";
                button = getContext().getString(R.string.hebe_know);
                break;
            case STATE_ERROR:
            // Any byte outside the five states is shown like STATE_ERROR: a retry button and no
            // title.
            default:
                title = "";
                button = getContext().getString(R.string.hebe_retry);
                break;
        }
        stateTextView.setText(title);
        // An empty title hides the title line; only STATE_SUCCESS and STATE_NET_ERROR have one.
        // For example, STATE_NET_ERROR with null text shows the title and a retry button and hides
        // the description.
        stateTextView.setVisibility(title.isEmpty() ? GONE : VISIBLE);
        desTextView.setText(text == null ? "" : text);
        desTextView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        bind(leftButton, button, listener);
    }

    public void showChoice(String text, String leftText, OnStateClickListener leftListener,
                           String rightText, OnStateClickListener rightListener) {
        progressBar.setVisibility(GONE);
        stateTextView.setVisibility(GONE);
        amountTextView.setVisibility(GONE);
        subAmountTextView.setVisibility(GONE);
        desTextView.setText(text == null ? "" : text);
        // Unlike showState, this keeps the description visible even when text is null or empty.
        desTextView.setVisibility(VISIBLE);
        bind(leftButton, leftText, leftListener);
        // Either button is hidden when its text is null.
        bind(rightButton, rightText, rightListener);
    }

    /** Under the paid state: what was paid, and the discount line (none when empty). */
    public void showAmountInfo(String amount, String subAmount) {
        amountTextView.setText(amount);
        // showState and showChoice hide these lines again, so this call has to come after them for
        // the lines to stay visible.
        amountTextView.setVisibility(VISIBLE);
        subAmountTextView.setText(subAmount);
        subAmountTextView.setVisibility(subAmount == null || subAmount.isEmpty() ? GONE : VISIBLE);
    }

    public String getDesTvContent() {
        // Empty when the last state had no text, since a null text is stored as empty.
        return desTextView.getText().toString();
    }

    private static void bind(TextView button, String text, final OnStateClickListener listener) {
        if (text == null) {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
            return;
        }
        button.setText(text);
        button.setVisibility(VISIBLE);
        // The listener is checked on each tap, so a null listener leaves a visible button that
        // does nothing.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
