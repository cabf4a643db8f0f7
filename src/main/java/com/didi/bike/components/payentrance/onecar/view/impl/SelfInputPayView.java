package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.ride.R;

/**
 * Layout of the self-input mode: the rider types the amount to pay, which the pay button sends
 * as the price; the label and value describe what the amount is for.
 */
public class SelfInputPayView extends BasePayEntranceView {

    private TextView messageView;

    private TextView labelView;

    private EditText amountInput;

    private TextView payButtonText;

    public SelfInputPayView(Context context, LayoutInflater inflater, ViewGroup parentView) {
        super(context, inflater, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_self_input_layout;
    }

    @Override
    protected void bindViews(View rootView) {
        messageView = findView(R.id.ride_pay_self_input_message);
        labelView = findView(R.id.ride_pay_self_input_label);
        amountInput = findView(R.id.ride_pay_self_input_amount);
        payButtonText = findView(R.id.ride_pay_entrance_goto_pay);
        View payButton = findView(R.id.ride_pay_entrance_goto_pay_btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountInput.getText().toString().trim();
                // Nothing is sent until the rider has typed a number.
                if (TextUtils.isEmpty(amount)) {
                    return;
                }
                try {
                    Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    return;
                }
                notifyLocationChanged(amount, "0");
            }
        });
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /** The amount to start from, which the rider can change. */
    @Override
    public void setPrice(String priceString) {
        amountInput.setText(priceString);
    }

    @Override
    public void setLabelAndValue(String labelString, String valueString) {
        labelView.setText(TextUtils.isEmpty(valueString) ? labelString : labelString + " " + valueString);
    }

    @Override
    public void setPayButtonText(String buttonText) {
        payButtonText.setText(buttonText);
    }

    @Override
    public void clearSupplements() {
    }
}
