/*
 * Shows key/value rows in a vertical list: setData appends one DidipayPayItemView per entry,
 * coloring both texts with a highlight color for market-type entries and using default styling
 * otherwise.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayKeyValueInfo;

import java.util.List;

public class DidipayPayInfoView extends LinearLayout {

    public DidipayPayInfoView(Context context) {
        super(context);
        init();
    }

    public DidipayPayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DidipayPayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends without removing existing children, so a second call adds duplicate rows. An empty
     * list adds nothing.
     */
    public void setData(List<DidipayKeyValueInfo> datas) {
        for (DidipayKeyValueInfo info : datas) {
            addView(getItemView(info));
        }
    }

    private DidipayPayItemView getItemView(DidipayKeyValueInfo info) {
        DidipayPayItemView itemView = new DidipayPayItemView(getContext());
        // Market entries use the same color resource on both the title and the description.
        if (info.isMarketType()) {
            itemView.setRightTextWithColor(info.getDesc(), R.color.color_FF7D41);
            itemView.setLeftTextWithColor(info.getTitle(), R.color.color_FF7D41);
        } else {
            itemView.setRightText(info.getDesc());
            itemView.setLeftText(info.getTitle());
        }
        return itemView;
    }
}
