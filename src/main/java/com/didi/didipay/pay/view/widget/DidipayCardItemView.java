/*
 * Shows a coupon row made of a title and a deduction view, each hidden when its text is empty.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * 自定卡券组件
 */
public class DidipayCardItemView extends RelativeLayout {


    private TextView titleView;
    private DidipayDeductView deductView;

    public DidipayCardItemView(Context context) {
        this(context, null);
    }

    public DidipayCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_card_item, this);
        titleView = findViewById(R.id.didipay_cardlist_item_title);
        deductView = findViewById(R.id.didipay_cardlist_item_deduct);
    }

    /**
     * Each part is handled on its own, so setContent(null, "5") hides the title and shows only the
     * deduction; a later call can make either part visible again.
     */
    public void setContent(String title, String deductMoney) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(deductMoney)) {
            deductView.setVisibility(View.GONE);
        } else {
            deductView.setVisibility(View.VISIBLE);
            deductView.setText(deductMoney);
        }
    }

    /**
     * color is a color resource id resolved through getResources().getColor, and only the title is
     * recolored.
     */
    public void setTextColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
    }
}
