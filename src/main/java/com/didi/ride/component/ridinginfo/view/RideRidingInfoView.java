/*
 * Routes presenter calls to two item rows in an inflated layout, one for time and one for fee. A
 * listener stored by setListener reaches a row only when a show method runs, so it must be set
 * before the first show call to take effect. showRideCardTip hides the fee row and puts the tip
 * into the time row.
 */
package com.didi.ride.component.ridinginfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.components.unlock.RideRidingInfoItemView;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideCardTip;

/**
 * RideRidingInfoComponent 对应的实现（presenter 的 RidingInfoView）
 *
 */
public class RideRidingInfoView implements RidingInfoView {
    private final View mRootView;
    private final RideRidingInfoItemView mTimeLayout;
    private final RideRidingInfoItemView mFeeLayout;
    private Listener mListener;

    public RideRidingInfoView(Context context, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params and the root is not
        // added to it; whoever calls getView must place it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_riding_info_view, parent, false);
        mTimeLayout = mRootView.findViewById(R.id.time_layout);
        mFeeLayout = mRootView.findViewById(R.id.fee_layout);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showRidingInfo(boolean isTempUnlocked, String ridingTime, long endTime, boolean parkingCountDown, String runnedDistance) {
        // This also makes the fee row visible again, undoing a hide by showRideCardTip, and gives
        // the listener to the fee row but not to the time row.
        mTimeLayout.setRidingTime(isTempUnlocked, ridingTime, endTime, parkingCountDown, runnedDistance);
        mFeeLayout.setVisibility(View.VISIBLE);
        mFeeLayout.setListener(mListener);
    }

    @Override
    public void showFeeInfo(String ridingFee, String ridingCountDown, String definedPrice) {
        mFeeLayout.setRidingFee(ridingFee, ridingCountDown, definedPrice);
        mFeeLayout.setVisibility(View.VISIBLE);
        mFeeLayout.setListener(mListener);
    }

    @Override
    public void showFeeDetail(String title, String definedPrice, RideCardTip rideCardTip) {
        mFeeLayout.setRidingFee(title, definedPrice, rideCardTip);
        mFeeLayout.setVisibility(View.VISIBLE);
        mFeeLayout.setListener(mListener);
    }

    @Override
    public void showRideCardTip(RideCardTip rideCardTip) {
        // Here the listener goes to the time row instead, since it now holds the card tip.
        mFeeLayout.setVisibility(View.GONE);
        mTimeLayout.setCharingSoon(rideCardTip);
        mTimeLayout.setListener(mListener);
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
