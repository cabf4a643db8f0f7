/*
 * Shows the booking entry card. A fixed image, title and rule button are set on add, and the
 * subtitle is filled in once a successful ready-book result arrives with a positive free time. A
 * button click reports a trace and sets the rule view model's LiveData to true for whatever
 * observes it.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideBookRuleViewModel;
import com.didi.ride.biz.viewmodel.RideBookViewModel;

/**
 * @desc: 预约教育点信息
 */
public class RideBookEducationInfoPresenter extends AbsEducationInfoPresenter {

    private RideBookViewModel bookViewModel;

    public RideBookEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);
        showDefaultTips();
        bindViewModel();
    }

    private void showDefaultTips() {
        view.setImageRes(R.drawable.ride_icon_fee_computing);
        view.setButtonText(R.string.ride_book_rule);
        view.setButtonEnabled(true);
        view.setButtonVisible(true);
        view.setButtonDefaultStyle();
        view.setTitle(context.getString(R.string.ride_book_fragment_title));
    }

    private void bindViewModel() {
        bookViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookViewModel.class);
        bookViewModel.getReadyBookResult().observe(getLifecycleOwner(), new Observer<Result2<ReadyBookResult>>() {
            @Override
            public void onChanged(Result2<ReadyBookResult> result) {
                handleReadyBook(result);
            }

            private void handleReadyBook(Result2<ReadyBookResult> result) {
                // A failed result, null data, or a startFreeTime of 0 or less leaves the subtitle
                // as it was. For example, startFreeTime 10 reaches the format string as the text
                // "10".
                if (result != null && result.isSuccess() && result.data != null) {
                    if (result.data.startFreeTime > 0) {
                        view.setSubTitle(context.getString(R.string.ride_book_fragment_content, 
                            result.data.startFreeTime + ""));
                    }
                }
            }
        });
    }

    @Override
    public void onButtonClick() {
        RideTrace.createEvent("ride_reserve_rule_ck")
                .addParam("page", 1).report();
        // The rule view model is looked up on each click from the same lifecycle owner. setValue
        // is used, which LiveData allows only on the main thread where click callbacks run.
        RideBookRuleViewModel rideBookRuleViewModel =  ViewModelHelper.getViewModel(getLifecycleOwner(),
                RideBookRuleViewModel.class);
        rideBookRuleViewModel.getRuleEnabled().setValue(true);
    }
}
