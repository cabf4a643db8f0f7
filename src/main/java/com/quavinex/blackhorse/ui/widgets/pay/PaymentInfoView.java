/*
 * Shows a payment summary card inflated from bh_payment_info_view, with a money line held in an
 * InfoView, a tappable price area with an arrow, and an optional hint. The arrow's visibility
 * follows whether a price click listener is set. The hint's visibility follows whether its text is
 * empty. Because of this, callers control both only through the setters and never toggle the views
 * directly.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;

public class PaymentInfoView extends LinearLayout {
    private TextView mileTimeView;
    private TextView bikeNoView;
    private InfoView moneyLayout;
    private ImageView arrowView;
    private TextView paymentHintView;

    public PaymentInfoView(Context context) {
        this(context, null);
    }

    public PaymentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.bh_payment_info_view, this, true);
        mileTimeView = findViewById(R.id.mile_time);
        bikeNoView = findViewById(R.id.bike_no);
        moneyLayout = findViewById(R.id.money_layout);
        paymentHintView = findViewById(R.id.payment_hint);
        arrowView = findViewById(R.id.payment_info_arrow);
    }

    /**
     * The listener is attached to money_layout_root, the area around the money line. The arrow
     * shows only while a non-null listener is set.
     */
    public void setPriceClickListener(View.OnClickListener listener){
        findViewById(R.id.money_layout_root).setOnClickListener(listener);
        if (listener == null){
            arrowView.setVisibility(GONE);
        }else{
            arrowView.setVisibility(VISIBLE);
        }
    }


    /**
     * Both strings go straight to the InfoView, which lays them out.
     */
    public void setLabelAndValue(String label,String value){
        moneyLayout.setLabel(label);
        moneyLayout.setValue(value);
    }

    public void setPaymentHint(String hint){
        // Null or empty text hides the hint. The previous text stays in the view, just not shown.
        if (TextUtils.isEmpty(hint)){
            paymentHintView.setVisibility(GONE);
        }else{
            paymentHintView.setVisibility(VISIBLE);
            paymentHintView.setText(hint);
        }
    }
}
