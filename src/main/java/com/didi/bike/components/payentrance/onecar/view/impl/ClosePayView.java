/*
 * Renders the pay entrance for a closed order. Of the setters overridden here, price, message and
 * enabled state update their views, while pay-button text, label/value rows and clearing
 * supplements do nothing.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class ClosePayView extends BasePayEntranceView {

    private TextView priceText;
    private TextView summaryText;
    private View     iconView;

    public ClosePayView(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_close_view;
    }

    /**
     * The three fields stay null until this runs, so setPrice, setMessage and setEnabledState rely
     * on it having been called first.
     */
    @Override
    protected void bindViews(View view) {
        priceText = findView(R.id.ride_tv_pay_entrance_price);
        summaryText = findView(R.id.ride_pay_entrance_money_summary);
        iconView = findView(R.id.ride_pay_entrance_icon);
    }

    @Override
    protected View getDetailView() {
        return findView(R.id.ride_pay_entrance_detail);
    }

    @Override
    public void setPayButtonText(String text) {

    }

    @Override
    public void setPrice(String price) {
        setSpacedText(priceText, price);
        // Visibility is forced on whatever the price holds, unlike setMessage, which hides its
        // view on empty input.
        priceText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null or empty message hides the summary, and a later non-empty one shows it again
        // through the else branch.
        if (TextUtils.isEmpty(message)) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(message);
        }
    }

    @Override
    public void setLabelAndValue(String label, String value) {

    }

    @Override
    public void clearSupplements() {

    }

    @Override
    public void setEnabledState(boolean enabled) {
        // Enabled state here only toggles the icon; with false it is GONE and takes no layout
        // space.
        iconView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

}
