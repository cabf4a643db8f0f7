/*
 * Lays out one horizontal row of three text views, which are the title, the amount and a note, in
 * the order they are created. Each view wraps its content and has a small right margin. setData
 * fills all three at once and hides only the note when it has no text.
 */
package com.didi.unifiedPay.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The total row of a pay entrance: its title, the total amount and a note on what the total
 * includes, side by side. An empty note is hidden.
 */
public class TotalPayAreaView extends LinearLayout {

    private TextView titleView;
    private TextView amountView;
    private TextView noteView;

    public TotalPayAreaView(Context context) {
        this(context, null);
    }

    public TotalPayAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalPayAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = addText(context);
        amountView = addText(context);
        noteView = addText(context);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 4dp is converted to pixels by truncating; for example, density 2.625 gives 10.5, which
        // becomes 10px.
        params.rightMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        addView(textView, params);
        return textView;
    }

    public void setData(String title, String amount, String note) {
        titleView.setText(title);
        amountView.setText(amount);
        noteView.setText(note);
        // A null or empty note collapses the note view, while the title and amount stay visible
        // even when empty.
        noteView.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
    }
}
