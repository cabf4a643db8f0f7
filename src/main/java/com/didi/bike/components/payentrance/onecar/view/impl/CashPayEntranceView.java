/*
 * Pay entrance view for the cash layout. Its only bound widget is a message TextView, and the
 * price, label, supplement and button setters are ignored. It gives no detail view, so loading and
 * error calls do nothing.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class CashPayEntranceView extends BasePayEntranceView {

    private TextView messageView;

    public CashPayEntranceView(Context context, LayoutInflater inflater, ViewGroup parentView) {
        super(context, inflater, parentView);
    }

    @Override
    protected void bindViews(View rootView) {
        // Runs from the base constructor; messageView has no initialiser, so this assignment
        // survives.
        messageView = findView(R.id.ride_pay_message_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_cash_view;
    }

    @Override
    public void setMessage(CharSequence message) {
        // Relies on bindViews having found the message view; a null message shows empty text.
        this.messageView.setText(message);
    }

    @Override
    public void clearSupplements() {

    }

    @Override
    public void setPrice(String priceString) {

    }

    @Override
    public void setLabelAndValue(String labelString, String valueString) {

    }

    @Override
    public void setPayButtonText(String buttonText) {

    }
}
