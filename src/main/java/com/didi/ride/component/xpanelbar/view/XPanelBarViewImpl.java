/*
 * Inflates the panel bar layout and switches its bar child between visible and gone; the bar
 * starts hidden.
 */
package com.didi.ride.component.xpanelbar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.ride.R;

public class XPanelBarViewImpl implements XPanelBarView {

    private final View rootView;
    private final View barView;

    public XPanelBarViewImpl(Context context, ViewGroup container) {
        // Passing false keeps the inflated root detached, so the container only supplies layout
        // params and the host attaches the view through getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_x_panel_bar_view, container, false);
        barView = rootView.findViewById(R.id.v_bar);
        barView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setBarVisible(boolean visible) {
        barView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
