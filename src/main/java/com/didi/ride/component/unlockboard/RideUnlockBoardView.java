/*
 * Component view that inflates the half-screen board layout without attaching it to the container.
 * It starts GONE, and callers change only the root's visibility.
 */
package com.didi.ride.component.unlockboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.R;

/**
 * 骑行解锁引导后半屏View
 */
public class RideUnlockBoardView implements ComponentView {

    private ViewGroup rootView;

    public RideUnlockBoardView(Context context, ViewGroup container) {
        rootView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.ride_half_screen_board_view, container, false);
        setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
