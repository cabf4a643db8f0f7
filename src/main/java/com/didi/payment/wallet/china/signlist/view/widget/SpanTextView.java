/*
 * Renders server HTML into the TextView through Html.fromHtml in legacy mode; null or empty input
 * clears the text instead.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for the server's rich text (HTML with coloured spans).
 */
public class SpanTextView extends TextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanColorText(String richText) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the HTML parser.
        if (TextUtils.isEmpty(richText)) {
            setText("");
            return;
        }
        setText(Html.fromHtml(richText, Html.FROM_HTML_MODE_LEGACY));
    }
}
