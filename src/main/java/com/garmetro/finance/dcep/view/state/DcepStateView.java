package com.garmetro.finance.dcep.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;

/**
 * The state of the DCEP pay page in place of its form: loading (16), paid (17), timed out (18),
 * network failure (19) or failed (20). Each state shows its message; timeout and network failure
 * offer a retry button, failure a close button, both calling the state's listener.
 */
public class DcepStateView extends LinearLayout {

    public static final byte STATE_LOADING = 16;
    public static final byte STATE_SUCCESS = 17;
    public static final byte STATE_TIMEOUT = 18;
    public static final byte STATE_NETWORK_ERROR = 19;
    public static final byte STATE_FAILURE = 20;

    /** What the state's button does. */
    public interface OnStateClickListener {
        void onClick(View v);
    }

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button actionButton;

    public DcepStateView(Context context) {
        this(context, null);
    }

    public DcepStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows a state with its message (the state's own text when empty) and, for the states that
     * have a button, the listener it calls.
     */
    public void setState(byte state, String message, final OnStateClickListener listener) {
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        String text = message;
        if (text == null || text.isEmpty()) {
            if (state == STATE_SUCCESS) {
                text = getResources().getString(R.string.dcep_pay_success);
            } else if (state == STATE_NETWORK_ERROR) {
                text = getResources().getString(R.string.dcep_network_error);
            } else if (state == STATE_TIMEOUT) {
                text = getResources().getString(R.string.dcep_pay_timeout);
            }
        }
        messageView.setText(text);
        boolean retry = state == STATE_TIMEOUT || state == STATE_NETWORK_ERROR;
        boolean close = state == STATE_FAILURE;
        if ((retry || close) && listener != null) {
            actionButton.setText(retry ? R.string.dcep_state_retry : R.string.dcep_state_close);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(GONE);
        }
    }
}
