/*
 * Inflates the bar layout without attaching it to the parent, and toggles the visibility of one
 * inner view.
 */
package com.didi.ride.component.xpanelbar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.ride.R;

public class RideXPanelBarView implements IRideXPanelBarView, XPanelBarView {

    private final View mRootView;
    private final View mVBar;

    public RideXPanelBarView(Context context, ViewGroup parentView) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_x_panel_bar_view, parentView, false);

        mVBar = mRootView.findViewById(R.id.v_bar);
        // The bar starts GONE, so it takes no layout space, and stays hidden until
        // setBarVisible(true); passing false hides it as GONE again, not INVISIBLE.
        mVBar.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setBarVisible(boolean visible) {
        mVBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
