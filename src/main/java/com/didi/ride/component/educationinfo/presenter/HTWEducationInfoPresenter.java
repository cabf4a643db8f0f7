/*
 * Drives the in-ride card for another vehicle type from two LiveData sources. Riding-info updates
 * set the title from the server tip or a safe-riding default. Order updates switch the card to a
 * fee-computing message once RideBizUtil reports the order as pre-finish, and that step removes
 * the riding-info observer so later riding updates cannot overwrite the fee text. Button clicks do
 * nothing here.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.R;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.util.RideBizUtil;

public class HTWEducationInfoPresenter extends AbsEducationInfoPresenter {

    private RideRidingInfoViewModel ridingInfoViewModel;
    private RideHTWRidingViewModel htwRidingViewModel;

    public HTWEducationInfoPresenter(Context context) {
        super(context);
    }

    private void showDefaultTips() {
        view.setImageRes(R.drawable.ride_icon_right_tips);
        view.setTitleRes(R.string.ride_please_riding_safely_and_slowly);
        view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);
        showDefaultTips();
        bindViewModels();
    }

    private void bindViewModels() {
        // Riding info is bound first, so showFeeComputing has a view model and an attached
        // observer to remove when the order observer fires.
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingInfoObserver);

        htwRidingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideHTWRidingViewModel.class);
        htwRidingViewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer<HTOrder>() {
            @Override
            public void onChanged(HTOrder htOrder) {
                handleOrder(htOrder);
            }

            private void handleOrder(HTOrder htOrder) {
                showFeeComputing(htOrder);
            }
        });
    }

    /**
     * Kept as a field so showFeeComputing can remove this exact instance.
     */
    private Observer<RideRidingInfo> ridingInfoObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo ridingInfo) {
            handleRidingInfo(ridingInfo);
        }

        private void handleRidingInfo(RideRidingInfo ridingInfo) {
            updateRidingTips(ridingInfo);
        }
    };

    @Override
    public void onButtonClick() {
    }

    private void updateRidingTips(RideRidingInfo rideRidingInfo) {
        // A null value leaves the card unchanged. This method never sets the image, so the image
        // from showDefaultTips stays.
        if (rideRidingInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(rideRidingInfo.riddingTip)) {
            // 继续沿用引导语
            view.setTitle(rideRidingInfo.riddingTip);
        } else {
            view.setTitleRes(R.string.ride_please_riding_safely_and_slowly);
        }
        view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
    }

    private void showFeeComputing(HTOrder htOrder) {
        if (htOrder == null) {
            return;
        }
        // The observer is removed before the texts are set, which makes the fee message final.
        // Within this class only a new onAdd attaches the observer again.
        if (RideBizUtil.isRidingPreFinish(htOrder)) {
            ridingInfoViewModel.getRidingInfo().removeObserver(ridingInfoObserver);
            view.setImageRes(R.drawable.ride_icon_fee_computing);
            view.setTitleRes(R.string.ride_fee_computing_please_pay_after_one_minute);
            view.setSubTitleRes(R.string.ride_already_buy_insurance_for_you);
        }
    }
}
