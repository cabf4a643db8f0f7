/*
 * Renders order details as a vertical stack of key/value rows, one DidipayPayItemView per entry,
 * grouped by the outer list with a thin divider between groups. Each setData call clears the old
 * rows and rebuilds all of them.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayKeyValueInfo;
import com.didi.didipay.pay.view.password.DimenUtils;

import java.util.List;

/**
 * 订单详情
 */
public class DidipayOrderInfoView extends LinearLayout {

    public DidipayOrderInfoView(Context context) {
        super(context);
        initView();
    }

    public DidipayOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DidipayOrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    public void setData(List<List<DidipayKeyValueInfo>> keyValueInfoList) {
        addItems(keyValueInfoList);
    }

    /**
     * For [[a, b], [c]] the children become a, b, divider, c: a divider follows every group except
     * the last. An empty outer list leaves no children, an empty inner group still adds its
     * divider unless it is last, and a null list throws.
     */
    private void addItems(List<List<DidipayKeyValueInfo>> keyValueList) {
        removeAllViews();
        for (int index = 0; index < keyValueList.size(); index++) {
            List<DidipayKeyValueInfo> keyValueInfoList = keyValueList.get(index);
            for (DidipayKeyValueInfo keyValueInfo : keyValueInfoList) {
                DidipayPayItemView didipayPayItemView = createItemView(keyValueInfo);
                addView(didipayPayItemView);
            }
            if (index != keyValueList.size() - 1) {
                addView(getLine());
            }
        }
    }

    /**
     * Market entries use the same orange color resource for both title and description; other
     * entries keep the row's default colors.
     */
    private DidipayPayItemView createItemView(DidipayKeyValueInfo keyValueInfo) {
        DidipayPayItemView itemView = new DidipayPayItemView(getContext());
        if(keyValueInfo.isMarketType()){
            itemView.setRightTextWithColor(keyValueInfo.getDesc(), R.color.color_FF7D41);
            itemView.setLeftTextWithColor(keyValueInfo.getTitle(), R.color.color_FF7D41);
        } else {
            itemView.setRightText(keyValueInfo.getDesc());
            itemView.setLeftText(keyValueInfo.getTitle());
        }
        return itemView;
    }

    /**
     * The divider is 1 pixel tall and full width, with 16 dp side margins and 4 dp above and
     * below, converted to pixels.
     */
    private View getLine() {
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_14000000));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(DimenUtils.dpToPx(getContext(), 16),
                DimenUtils.dpToPx(getContext(), 4),
                DimenUtils.dpToPx(getContext(), 16),
                DimenUtils.dpToPx(getContext(), 4));
        view.setLayoutParams(layoutParams);
        return view;
    }

}
