/*
 * Lays out order details as a vertical column, one DidipayPayItemView per key-value entry, with
 * the title on the left and the description on the right.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayKeyValueInfo;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;

import java.util.List;

/**
 * This class is the details of the order
 */
public class DidipayOrderInfoView extends LinearLayout {

    private static final String SUB_STRING = "-";

    public DidipayOrderInfoView(Context context) {
        super(context);
        init();
    }

    public DidipayOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DidipayOrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Appends rows without removing existing ones, so calling this twice shows each entry twice; a
     * null list throws.
     */
    public void setData(List<DidipayKeyValueInfo> datas) {
        for (DidipayKeyValueInfo data : datas) {
            addView(getItemView(data));
        }
    }

    private DidipayPayItemView getItemView(DidipayKeyValueInfo data) {
        DidipayPayItemView rowView = new DidipayPayItemView(getContext());

        // Market-type entries get an explicit dark (333333) color on both texts; others keep the
        // row view's default colors.
        if (data.isMarketType()) {
            rowView.setRightTextWithColor(data.getDesc(), R.color.color_333333);
            rowView.setLeftTextWithColor(data.getTitle(), R.color.color_333333);
        } else {
            rowView.setRightText(data.getDesc());
            rowView.setLeftText(data.getTitle());
        }

        return rowView;
    }




}
