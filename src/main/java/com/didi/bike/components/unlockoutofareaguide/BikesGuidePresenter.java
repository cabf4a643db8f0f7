/*
 * Fills the guide card with the walking distance and time, and leaves the page on confirm. When
 * added, it reads the bikes in range from the unlock-out-of-area view model, which the top
 * presenter feeds from the page arguments. Only when that list is non-empty does it observe the
 * walk-navigation route. The first non-null route state is formatted into the card, and then the
 * observer removes itself, so later route updates do not change the text. Both view models are
 * fetched lazily from the fragment and cached in fields.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.unlock.UnlockOutOfAreaViewModel;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.FormatUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.data.bike.BikeInfo;

import java.util.List;

public class BikesGuidePresenter extends IPresenter<BikesGuideView> implements BikesGuideView.BikesGuideListener {

    private UnlockOutOfAreaViewModel unlockOutOfAreaViewModel;

    private WalkNaviViewModel walkNaviViewModel;

    public BikesGuidePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        List<BikeInfo> bikeInfos = getUnlockOutOfAreaViewModel().getBikesInRange(mContext);
        if (bikeInfos != null && !bikeInfos.isEmpty()) {
            // The observer is tied to the fragment's lifecycle. When no bikes are in range, the
            // card keeps the content from its inflated layout.
            getWalkNaviViewModel().getRouteLiveData().observe(getFragment(), new Observer<WalkNaviState>() {
                @Override
                public void onChanged(WalkNaviState walkNaviState) {
                    if (walkNaviState == null) {
                        return;
                    }
                    showDistance(walkNaviState.distance, walkNaviState.duration);
                    // 解除注册监听
                    getWalkNaviViewModel().getRouteLiveData().removeObserver(this);
                }
            });
        }
    }

    /**
     * Distances of 1000 or more are divided by 1000, formatted to one decimal and followed by the
     * kilometre unit string; 2350, for example, becomes 2.35 formatted to one decimal plus that
     * unit. Smaller distances are truncated to an int and followed by the metre unit string, so
     * 850.7 becomes 850. Duration is truncated the same way, and both values fill the content
     * format string.
     */
    private void showDistance(double distance, double duration){
        StringBuilder distanceBuilder = new StringBuilder();
        if (distance >= 1000) { // 千米
            double distanceInKm = distance / 1000f;
            distanceBuilder.append(FormatUtils.formatDoubleOneDecimal(distanceInKm));
            distanceBuilder.append(mContext.getString(R.string.ride_unit_kilometer));
        } else {
            distanceBuilder.append((int) distance);
            distanceBuilder.append(mContext.getString(R.string.ride_unit_meter));
        }
        mView.setContent(getFragment().getString(R.string.ride_with_bikes_guide_view_content, distanceBuilder, String.valueOf((int) duration)));
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    private WalkNaviViewModel getWalkNaviViewModel() {
        if (walkNaviViewModel == null) {
            walkNaviViewModel = ViewModelHelper.getViewModel(getFragment(), WalkNaviViewModel.class);
        }
        return walkNaviViewModel;
    }

    private UnlockOutOfAreaViewModel getUnlockOutOfAreaViewModel() {
        if (unlockOutOfAreaViewModel == null) {
            unlockOutOfAreaViewModel = ViewModelHelper.getViewModel(getFragment(), UnlockOutOfAreaViewModel.class);
        }
        return unlockOutOfAreaViewModel;
    }

    /**
     * Confirming goes back from this page first and then reports a tracking event with type 4.
     */
    @Override
    public void onConfirm() {
        RideRouter.goBack(getPageContext());
        EbikeTrace.create("ebike_p_home_scan_ck")
                .add("type", 4).report(mContext);
    }
}
