/*
 * Pay entrance view for the evaluated layout. Its pay button reports a location change of zeros
 * through the base listener, and setPayButtonText labels that button. The other setters are
 * ignored. No detail view is given, so loading and error overlays are skipped.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.ride.R;

public class EvaluatedPayEntranceView extends BasePayEntranceView {
    public EvaluatedPayEntranceView(Context context, LayoutInflater inflater, ViewGroup parentView) {
        super(context, inflater, parentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_evaluated;
    }

    @Override
    protected void bindViews(View rootView) {
        View buttonGotoPay = findView(R.id.ride_pay_entrance_goto_pay_btn);
        buttonGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationListener != null) {
                    // Sends the stored mode with 0.0 for both values, since "0" parses to zero.
                    notifyLocationChanged("0", "0");
                }
            }
        });
    }

    @Override
    public void setPayButtonText(String buttonText) {
      // Looked up on each call rather than cached in bindViews.
      final  TextView btnText = findView(R.id.ride_pay_entrance_goto_pay);
        btnText.setText(buttonText);
    }

    @Override
    public void clearSupplements() {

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
}
