/*
 * Shows the pay entrance once payment is closed. It shows a price, a summary message whose size
 * and colour callers can change, and an icon that callers can show or hide. The double price
 * overload formats through the ride_pay_entrance_one_price template, while the other views here
 * use ride_pay_entrance_money. Privilege-icon, supplement and action-text calls have empty bodies.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class PayClosedView extends BasePayEntranceView {

    private TextView mPriceView;
    private TextView mMessageView;
    private View mIcon;

    public PayClosedView(Context context, LayoutInflater inflater, ViewGroup rootView) {
        super(context, inflater, rootView);
    }

    @Override
    protected void onViewCreated(View view) {
        mPriceView = (TextView) findView(R.id.ride_tv_pay_entrance_price);
        mMessageView = (TextView) findView(R.id.ride_pay_entrance_money_summary);
        mIcon = findView(R.id.ride_pay_entrance_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_close_view;
    }

    @Override
    public void setPrice(double price) {
        String priceStr = mContext.getString(R.string.ride_pay_entrance_one_price, format(price));
        setPrice(priceStr);
    }

    /**
     * true shows the icon; false sets it to GONE, so it takes no layout space.
     */
    @Override
    public void setIconShow(boolean isShow) {
        mIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The price view is made visible after every update, even for an empty string.
     */
    @Override
    public void setPrice(String price) {
        setMoneyWithUnit(mPriceView, price);
        mPriceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            mMessageView.setVisibility(View.GONE);
        } else{
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(message);
        }
    }

    /**
     * The single-argument setTextSize reads the value in scaled pixels (sp). The mContext check
     * only decides whether the call happens.
     */
    @Override
    public void setMessageSize(float textSize) {
        if(mContext != null){
            mMessageView.setTextSize(textSize);
        }
    }

    /**
     * textColor must be a colour resource id, not an ARGB value, because it is resolved through
     * the context's resources before it is applied.
     */
    @Override
    public void setMessageColor(int textColor) {
        if(mContext != null){
            mMessageView.setTextColor(mContext.getResources().getColor(textColor));
        }
    }

    @Override
    public void setPrivilegeIcon(String iconUrl) {

    }

    @Override
    public void addSupplement(String name, String value) {

    }

    @Override
    public void addSupplement(String name, String value, boolean needHighLight) {

    }

    @Override
    public void removeSupplement() {

    }

    @Override
    public void setActionText(String text) {

    }

    @Override
    protected View getLoadingArea() {
        return findView(R.id.ride_pay_entrance_detail);
    }
}
