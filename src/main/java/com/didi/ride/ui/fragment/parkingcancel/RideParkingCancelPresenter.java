/*
 * Watches the parking-cancel view model's cancel-fence data for the hosting activity. On a
 * successful result that has recommended fences, it writes their count onto the card through
 * ParkingCancelView.setContent. Back presses end the flow.
 */
package com.didi.ride.ui.fragment.parkingcancel;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.data.fence.RideDelGeoFenceWithRecResult;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideParkingCancelViewModel;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideParkingCancelPresenter extends LifecyclePresenterGroup<ParkingCancelView> {

    public RideParkingCancelPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Observation starts once the base onCreate has run; the observer is registered with the
        // activity as owner, so it follows the activity rather than this presenter.
        observeViewModel();
    }

    private void observeViewModel() {
        ViewModelHelper.getViewModel(getActivity(), RideParkingCancelViewModel.class)
                .getCancelFenceData()
                .observe(getActivity(), result -> handleCardResult(result));
    }

    private void handleCardResult(Result2<RideDelGeoFenceWithRecResult> result) {
        // Null or failed results leave the card text unchanged.
        if (result == null || !result.isSuccess()) {
            return;
        }

        RideDelGeoFenceWithRecResult fenceResult = result.data;
        // An empty recommendation list also leaves the text as it is; otherwise the list size
        // fills the format string, so three fences insert 3.
        if (!CollectionUtils.isEmpty(fenceResult.recGeoFenceInfoList)) {
            int size = fenceResult.recGeoFenceInfoList.size();
            view.setContent(context.getString(R.string.ride_parking_cancel_card_content_format,
                    size));
        }

    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Every back type ends the flow, and returning true marks the press handled.
        finishFlow();
        return true;
    }
}
