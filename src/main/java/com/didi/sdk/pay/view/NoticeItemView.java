/*
 * A text line with its icon drawn at its left, centred vertically and kept 6dp from the text.
 */
package com.didi.sdk.pay.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One line of a sign page's notice: an icon before the text.
 */
public class NoticeItemView extends TextView {

    public NoticeItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 6dp turned into pixels for this screen's density and cut to int, so at density 2.0 the
        // gap is 12px.
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics()));
    }

    public void setNotice(int iconRes, String text) {
        // The icon goes on the left side only; 0 leaves top, right and bottom without a drawable.
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        setText(text);
    }
}
