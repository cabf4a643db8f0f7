package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the medium weight of the system sans-serif font, for the wallet's titles.
 */
public class FinTextViewMedium extends TextView {

    public FinTextViewMedium(Context context) {
        this(context, null);
    }

    public FinTextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
