/*
 * Shows a riding tip card, first with fixed parking and insurance texts, then updated from the
 * host activity's riding info. For each non-null update it picks the wrong-tips icon when the ride
 * is in a forbidden region or outside the operating region, and the right-tips icon otherwise. The
 * title is the server's tip when non-empty, else a default safe-riding string, and the subtitle is
 * set again to the insurance text. The button click does nothing.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;

public class SLEducationInfoPresenter extends AbsEducationInfoPresenter {

    public SLEducationInfoPresenter(Context context) {
        super(context);
    }

    /**
     * Kept as a field and registered in observeRidingInfo, bound to the host activity's lifecycle.
     */
    private Observer<RideRidingInfo> riddingObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo ridingInfo) {
            update(ridingInfo);
        }

        public void update(RideRidingInfo ridingInfo) {
            showRidingTip(ridingInfo);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initTips();
        observeRidingInfo();
    }

    private void initTips() {
        view.setImageRes(R.drawable.ride_icon_right_tips);
        // These texts stay shown until the first riding info arrives.
        view.setTitleRes(R.string.ride_please_return_bike_in_parking_spot);
        view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
    }

    private void observeRidingInfo() {
        RideRidingInfoViewModel viewModel = ViewModelHelper.getViewModel(getHostActivity(), RideRidingInfoViewModel.class);
        viewModel.getRidingInfo().observe(getHostActivity(), riddingObserver);
    }

    private void showRidingTip(RideRidingInfo riddingInfo) {
        // A null update leaves whatever the card last showed.
        if (riddingInfo == null) {
            return;
        }

        // The forbidden check comes first, so a ride in a forbidden area inside the operating
        // region still gets the wrong-tips icon; a ride in neither kind of region also gets it
        // through the next branch.
        if (riddingInfo.isInForbidRegion()) {
            view.setImageRes(R.drawable.ride_icon_wrong_tips);
            if (!TextUtils.isEmpty(riddingInfo.riddingTip)) {
                view.setTitle(riddingInfo.riddingTip);
            } else {
                view.setTitleRes(R.string.ride_please_riding_safely_and_slowly);
            }
        } else if (!riddingInfo.isInOpRegion()) {
            view.setImageRes(R.drawable.ride_icon_wrong_tips);
            if (!TextUtils.isEmpty(riddingInfo.riddingTip)) {
                view.setTitle(riddingInfo.riddingTip);
            } else {
                view.setTitleRes(R.string.ride_please_riding_safely_and_slowly);
            }
        } else {
            view.setImageRes(R.drawable.ride_icon_right_tips);
            if (!TextUtils.isEmpty(riddingInfo.riddingTip)) {
                view.setTitle(riddingInfo.riddingTip);
            } else {
                view.setTitleRes(R.string.ride_please_riding_safely_and_slowly);
            }
        }
        // Rewritten on every update, so it stays the same even after a title change.
        view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
    }

    @Override
    public void onButtonClick() {

    }
}
