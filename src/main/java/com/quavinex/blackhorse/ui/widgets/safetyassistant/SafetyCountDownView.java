/*
 * A frame that inflates the countdown layout and writes the remaining time into its minute and
 * second text fields.
 */
package com.quavinex.blackhorse.ui.widgets.safetyassistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

/**
 * Holds the minute and second views and their unit labels from the inflated layout;
 * setCountDown shows the remaining seconds on them.
 */
public class SafetyCountDownView extends FrameLayout {

    private TextView minuteView;
    private View minuteUnit;
    private TextView secondView;
    private View secondUnit;

    public SafetyCountDownView(Context context) {
        this(context, null);
    }

    public SafetyCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SafetyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View container = LayoutInflater.from(context).inflate(R.layout.bh_safety_assistant_count_down_view, this);
        minuteView = container.findViewById(R.id.left_min);
        minuteUnit = container.findViewById(R.id.min_unit);
        secondView = container.findViewById(R.id.left_sec);
        secondUnit = container.findViewById(R.id.sec_unit);
    }

    /**
     * Splits the remaining seconds into minutes and seconds.
     */
    public void setCountDown(int seconds) {
        // Example: 125 gives "2" and "5". There is no zero padding, so 65 shows "1" and "5". Java
        // division truncates toward zero, so -5 shows "0" and "-5".
        minuteView.setText(String.valueOf(seconds / 60));
        secondView.setText(String.valueOf(seconds % 60));
    }
}
