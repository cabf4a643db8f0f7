/*
 * Drives the riding page: when added, it marks the unlock status as riding, then watches the
 * riding order until it reaches pre-finish. At that point it retitles the view, swaps its bottom
 * panel and reports a page-shown event. Every kind of back press ends in goBack.
 */
package com.quavinex.blackhorse.ui.ridinghtw;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.onecar.base.IPresenter;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.riding.RideHTWRidingViewModel;
import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;
import com.quavinex.blackhorse.biz.utils.RideBizUtil;
import com.quavinex.blackhorse.ui.R;

public class RideOnServicePresenter extends LifecyclePresenterGroup<BaseOnServiceView> {

    public RideOnServicePresenter(Context context, Bundle params) {
        super(context, params);
    }

    @Override
    protected void onAdd(Bundle options) {
        super.onAdd(options);

        observeRidingOrder();
    }

    /**
     * Both view models come from ViewModelGenerator for the same lifecycle owner, so the order
     * observer is tied to that owner's lifecycle.
     */
    private void observeRidingOrder() {
        ViewModelGenerator.getViewModel(getLifecycleOwner(), UnlockStatusViewModel.class)
                .postStatus(UnlockStatusViewModel.UnlockStatus.RIDING);

        final RideHTWRidingViewModel ridingViewModel = ViewModelGenerator.getViewModel(getLifecycleOwner(), RideHTWRidingViewModel.class);
        ridingViewModel.getOrderLiveData().observe(getLifecycleOwner(), new Observer<HTOrder>() {
            @Override
            public void onChanged(@Nullable HTOrder htwOrder) {
                if (RideBizUtil.isPreFinishRiding(htwOrder)) {
                    // Removing the observer first makes the switch happen once; a later order
                    // update would otherwise add a second education view and a second waiting-info
                    // view.
                    ridingViewModel.getOrderLiveData().removeObserver(this);
                    mView.updateTitle(context.getString(R.string.comp_end_service_fragment_title));
                    mView.setupServiceViews();

                    AnalysisUtil.event("bicy_p_WaitLocation_sw").report(context);
                }
            }
        });
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        goBack();
        return true;
    }
}
