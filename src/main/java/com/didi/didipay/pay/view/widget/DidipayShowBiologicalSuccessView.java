/*
 * Builds its two children in code rather than from a layout: a vertical LinearLayout centred
 * horizontally, with an ImageView and a full-width TextView below it. Each of the three
 * constructors runs initViews, so iconView and textView exist before setText or setIcon can be
 * called. Those setters only change what the children show.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * The outcome of opening biometric pay: a mark above a line of text. It shows the success mark
 * until another icon is set.
 */
public class DidipayShowBiologicalSuccessView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;

    public DidipayShowBiologicalSuccessView(Context context) {
        super(context);
        initViews(context);
    }

    public DidipayShowBiologicalSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DidipayShowBiologicalSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.didipay_ic_success);
        // The icon keeps its own size. The text takes the full width, so its centred gravity
        // centres each line rather than the block.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 12 dp gap is converted to pixels by screen density: 12 × 2.0 gives 24 px. The cast
        // truncates, so 12 × 1.33 gives 15.
        textParams.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(textView, textParams);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }
}
