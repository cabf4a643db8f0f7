package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * The deduction a card row offers (for example the amount taken off), in the discount colour.
 */
public class DidipayDeductView extends TextView {

    public DidipayDeductView(Context context) {
        super(context);
        init();
    }

    public DidipayDeductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DidipayDeductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(getResources().getColor(R.color.color_FC9153));
    }
}
