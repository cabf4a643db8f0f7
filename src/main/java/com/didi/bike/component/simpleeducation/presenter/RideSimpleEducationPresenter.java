/*
 * Shows a ride-safely message while the bike is being ridden. It switches to a fee-computing
 * message once the observed order enters the pre-finish state. After that, it stops listening so
 * the text does not change back.
 */
package com.didi.bike.component.simpleeducation.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.R;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.riding.RideHTWRidingViewModel;
import com.quavinex.blackhorse.biz.utils.RideBizUtil;

public class RideSimpleEducationPresenter extends AbsSimpleEducationPresenter {

    public RideSimpleEducationPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Default text, shown before any order update arrives.
        mView.showEducationText(mContext.getString(R.string.comp_please_riding_safely_and_slowly));
        observeOrder();
    }

    private void observeOrder() {
        final RideHTWRidingViewModel viewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideHTWRidingViewModel.class);
        // Tied to the lifecycle owner, so the observer is also dropped when that owner is
        // destroyed.
        viewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onOrderUpdated((HTOrder) o);
            }

            public void onOrderUpdated(@Nullable HTOrder order) {
                if (RideBizUtil.isPreFinishRiding(order)) {
                    // Removes itself on the first pre-finish order, so the fee message is set only
                    // once and later updates are ignored.
                    viewModel.getOrderLiveData().removeObserver(this);
                    mView.showEducationText(mContext.getString(R.string.comp_fee_computing_please_pay_after_one_minute));
                }
            }
        });
    }
}
