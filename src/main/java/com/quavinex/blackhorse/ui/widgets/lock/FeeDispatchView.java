/*
 * Compound RelativeLayout that inflates a fee row, shows or hides a dispatch line according to the
 * isDispatch XML attribute, and lets callers set the text of the value field.
 */
package com.quavinex.blackhorse.ui.widgets.lock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

/**
 * 用车费用/调度费布局
 */
public class FeeDispatchView extends RelativeLayout {

    private View mDispatchLine;
    private TextView mValue;

    public FeeDispatchView(Context context) {
        this(context, null);
    }

    public FeeDispatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeDispatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this layout puts the inflated children directly under it; the layout must
        // contain the value and dispatch_line ids, or the fields stay null.
        LayoutInflater.from(context).inflate(R.layout.bh_fee_dispatch_view, this, true);
        mValue = (TextView) findViewById(R.id.value);
        mDispatchLine = findViewById(R.id.dispatch_line);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FeeDispatchView);
        // A missing attribute defaults to true, so the line shows unless isDispatch is false; GONE
        // also frees its space.
        boolean isDispatch = array.getBoolean(R.styleable.FeeDispatchView_isDispatch, true);
        if (isDispatch) {
            mDispatchLine.setVisibility(VISIBLE);
        } else {
            mDispatchLine.setVisibility(GONE);
        }
        // Returns the TypedArray to the framework once the one attribute is read.
        array.recycle();
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
