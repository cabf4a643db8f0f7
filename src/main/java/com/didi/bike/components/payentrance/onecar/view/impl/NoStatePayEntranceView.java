/*
 * Pay entrance view for the no-state layout. It binds no widgets and ignores every data setter.
 * Its only behaviour is the base loading and error overlays, which cover the container returned by
 * getDetailView.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.ride.R;

public class NoStatePayEntranceView extends BasePayEntranceView {

    public NoStatePayEntranceView(Context context,LayoutInflater inflater,ViewGroup parentView){
        super(context,inflater,parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_no_state_layout;
    }

    @Override
    protected void bindViews(View rootView) {

    }

    @Override
    protected View getDetailView() {
        // This container needs a FrameLayout parent, or showLoading and showErrorMessage do
        // nothing.
        return findView(R.id.ride_pay_no_state_contener);
    }

    @Override
    public void setMessage(CharSequence message) {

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

    @Override
    public void clearSupplements() {

    }
}
