/*
 * Shows one label and value line of a payment breakdown, with an optional trailing arrow, inflated
 * from bh_pay_detail_item_view. All content comes from setData, and the row keeps no state beyond
 * its child views.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class PayDetailItemView extends LinearLayout {
    private TextView labelView;
    private ImageView arrowView;
    private TextView valueView;

    public PayDetailItemView(Context context) {
        this(context, null);
    }

    public PayDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bh_pay_detail_item_view, this, true);
        labelView = findViewById(R.id.detail_label);
        valueView = findViewById(R.id.detail_value);
        arrowView = findViewById(R.id.detail_arrow);
    }

    public void setData(CharSequence label, CharSequence value, boolean arrowShow, boolean isBold) {
        labelView.setText(label);
        valueView.setText(value);
        // GONE, so a hidden arrow takes no space in the row.
        if (arrowShow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
        
        // Despite the flag's name, only the text size changes and the typeface is left alone.
        // Passing false leaves the size as it is, so a reused row keeps an earlier
        // bh_font_size_14.
        if (isBold) {
            // getDimension already returns density-scaled pixels, which is why COMPLEX_UNIT_PX is
            // used below.
            float fontSize = getResources().getDimension(R.dimen.bh_font_size_14);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }
}
