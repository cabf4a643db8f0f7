/*
 * Shows a marketing title and info line from an inflated layout, and hides the whole view unless
 * both texts are non-empty.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;

public class DidipayMarketingView extends RelativeLayout {

    private TextView mTitle;
    private TextView mInfo;

    public DidipayMarketingView(Context context) {
        this(context, null);
    }

    public DidipayMarketingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Finds the two text views once, so update only sets their text.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.didipay_main_marketing, this);
        mTitle = findViewById(R.id.didipay_main_marketing_title);
        mInfo = findViewById(R.id.didipay_main_marketing_info);
    }

    public void update(String title, String info) {
        // Both texts are required. A title "X" with an empty info hides the view and leaves the
        // previous texts in place.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(info)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mTitle.setText(title);
        mInfo.setText(info);
    }
}
