/*
 * Cash payment variant of the pay entrance view that inflates its own layout and writes messages
 * into a single text view, while its price, icon, supplement and action-text setters are left
 * empty.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class CashPayView extends BasePayEntranceView {
    private TextView mTextView;

    public CashPayView(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater, parent);
    }

    /**
     * mTextView is assigned only here, so setMessage depends on onViewCreated having run first.
     */
    @Override
    protected void onViewCreated(View root) {
        mTextView = findView(R.id.ride_pay_message_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_cash_view;
    }

    /**
     * Empty overrides: calls to these setters change nothing in this view.
     */
    @Override
    public void setPrice(double price) {
    }

    @Override
    public void setPrice(String price) {

    }

    @Override
    public void setMessage(CharSequence message) {
        mTextView.setText(message);
    }

    @Override
    public void setPrivilegeIcon(String iconUrl) {

    }

    @Override
    public void addSupplement(String title, String detail) {

    }

    @Override
    public void addSupplement(String title, String detail, boolean isDiscount) {

    }

    @Override
    public void removeSupplement() {

    }

    @Override
    public void setActionText(String text) {

    }
}
