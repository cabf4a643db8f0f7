package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView for the safe keyboard's keys, kept apart from the automatic click tracking.
 */
public class DidipayNoOmegaText extends TextView {

    public DidipayNoOmegaText(Context context) {
        super(context);
    }

    public DidipayNoOmegaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
