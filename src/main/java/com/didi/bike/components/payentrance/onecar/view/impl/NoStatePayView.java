/*
 * Supplies a pay entrance that has no state. It inflates ride_pay_no_state_layout and binds no
 * views, and every price, message, icon, supplement and action setter it overrides has an empty
 * body, so any data pushed into it is dropped. Only the loading area is resolved, from the
 * ride_pay_no_state_contener view.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.ride.R;

public class NoStatePayView extends BasePayEntranceView {

    public NoStatePayView(Context context, LayoutInflater inflater, ViewGroup rootView) {
        super(context, inflater, rootView);
    }

    @Override
    protected void onViewCreated(View view) {

    }

    /**
     * Looked up on each call, since onViewCreated stores no fields.
     */
    @Override
    protected View getLoadingArea() {
        View view = findView(R.id.ride_pay_no_state_contener);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_no_state_layout;
    }

    @Override
    public void setPrice(double price) {

    }

    @Override
    public void setPrice(String price) {

    }

    @Override
    public void setMessage(CharSequence message) {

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
}
