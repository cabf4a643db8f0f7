/*
 * Wraps an inflated layout as an IView that stays hidden until content is added to it.
 */
package com.didi.ride.component.unlockboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.IView;
import com.didi.ride.R;

public class RideUnlockHalfScreenBoardView implements IView {

    private ViewGroup mRootView;

    public RideUnlockHalfScreenBoardView(Context context, ViewGroup parent) {
        // Inflating without attaching to parent returns the layout root itself; the cast requires
        // that root to be a ViewGroup.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ride_half_screen_board_view, parent, false);
        setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Each call appends another view after the existing ones, and the first addition makes the
     * board visible.
     */
    public void addLegoView(View view) {
        mRootView.addView(view);
        setVisibility(View.VISIBLE);
    }

    public int getVisibility() {
        return mRootView.getVisibility();
    }

    public void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }
}
