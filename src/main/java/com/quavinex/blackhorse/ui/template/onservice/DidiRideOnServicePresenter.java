/*
 * Presenter for the riding screen that keeps the page title in step with two riding view models
 * and sends tracking events. onAdd stores the saved bundle first, then wires the observers and
 * reports the page-shown event, which reads that bundle. Both observers write the same title, so
 * whichever LiveData delivers last decides it. Back presses report one of two events, then hand
 * navigation to HTWBizUtil with the host's arguments.
 */
package com.quavinex.blackhorse.ui.template.onservice;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.quavinex.blackhorse.ui.R;

public class DidiRideOnServicePresenter extends LifecyclePresenterGroup<BaseDidiOnServiceView> {

    /**
     * Saved-state bundle from onAdd, read by reportEvent for the biz key and from type; when there
     * is no saved state it stays null and every report uses a null key and source 5.
     */
    private Bundle savedBundle;

    public DidiRideOnServicePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Must be stored before reportEvent runs below, otherwise the shown event would go out
        // with no biz key and source 5.
        savedBundle = savedInstanceState;
        observeViewModels();
        reportEvent("ride_riding_sw");
    }


    // 观察骑行中的viewmodel并更新标题
    private void observeViewModels() {
        RideHTWRidingViewModel viewModel1 = ViewModelGenerator.getViewModel(getHost(), RideHTWRidingViewModel.class);
        // Each message from the HTW riding model is set as the title as is.
        viewModel1.getMessageLiveData().observe(getHost(), new Observer<String>() {
            @Override
            public void onChanged(String title) {
                handleTitle(title);
            }

            public void handleTitle(String title) {
                mView.setTitle(title);
            }
        });

        final RideBHRidingViewModel viewModel2 = ViewModelGenerator.getViewModel(getHost(), RideBHRidingViewModel.class);
        viewModel2.getState().observe(getHost(), new Observer<BHState>() {
            @Override
            public void onChanged(BHState bhState) {
                handleState(bhState);
            }

            public void handleState(BHState bhState) {
                String title;
                // The temp-lock title wins whenever isTempLocked() is true, whatever BHState value arrived;
                // the state itself is not read.
                if (viewModel2.isTempLocked()) {
                    title = mContext.getString(R.string.ride_on_service_fragment_title_temp_lock);
                } else {
                    title = mContext.getString(R.string.ride_on_service_fragment_title);
                }
                mView.setTitle(title);
            }
        });

        // DidiRideUnlockPresenter maps RIDING to neither a title nor a back event, so if it
        // observes this same instance its title is left alone.
        UnlockStatusViewModel svm = ViewModelGenerator.getViewModel(getHost(), UnlockStatusViewModel.class);
        // 用户处于行程中
        svm.postUnlockStatus(UnlockStatusViewModel.UnlockStatus.RIDING);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Which event is reported depends on RideOrderManager's pre-finish flag; the back result itself
        // is the same either way.
        if (!RideOrderManager.getInstance().isPreFinishRiding()) {
            reportEvent("ride_riding_return_ck");
        } else {
            RideTrace.track("ride_waitting_location_return_ck");
        }
        return HTWBizUtil.goBackHomeOrHistory(getPageSwitcher(), getHost().getArguments());
    }

    private void reportEvent(String eventId) {
        // Defaults when there is no saved bundle: a null biz key and from type 0, which
        // convertFromType turns into source 5.
        String bizKey = null;
        int fromType = 0;
        if (savedBundle != null) {
            bizKey = savedBundle.getString("key_biz_type");
            fromType = savedBundle.getInt("key_from_type", 0);
        }
        // The biz key goes into two chained calls, followed by the converted source attribute.
        RideTrace.b(eventId).b(bizKey).c(bizKey).a("source", convertFromType(fromType)).d();
    }

    /**
     * Remaps the stored from type to the reported source: 1 and 2 keep their value, 3 and 4 swap,
     * 6 becomes 0, and anything else, including 0 and 5, falls through to 5; e.g. type 3 reports
     * source 4.
     */
    private int convertFromType(int type) {
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            case 6:
                return 0;
        }
        return 5;
    }
}
