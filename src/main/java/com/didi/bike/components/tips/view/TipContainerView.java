/*
 * Inflates the tips container layout and serves it as the component view; showText makes the
 * container visible, and setListener stores the listener.
 */
package com.didi.bike.components.tips.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.tips.TipView;
import com.didi.ride.R;

public class TipContainerView implements TipView {
    private Context context;
    private ViewGroup container;
    private Listener listener;

    public TipContainerView(Context context, ViewGroup componentContainer) {
        this.context = context;
        // Passing false returns the inflated root unattached, with componentContainer supplying
        // only its layout params.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ride_bike_tips_container_ly, componentContainer, false);
    }



    @Override
    public void showText(String text) {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
