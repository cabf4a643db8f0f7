/*
 * Feeds the riding screen's simple display from RidingViewModel. One observer turns each riding
 * info update into the endurance figure, the kilometre unit and the bike-number line. Another
 * observer runs on parking updates and picks a single hint text. Each path binds a fresh
 * DisplayInfo to the view.
 */
package com.didi.ride.component.simpledisplay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.data.riding.RidingInfoResult;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.htw.biz.config.EbikeTextConfig;
import com.didi.ride.R;
import com.didi.ride.component.simpledisplay.model.DisplayInfo;
import com.didi.ride.component.simpledisplay.view.SimpleDisplayView;

public class BHRiddingDisplayPresenter extends SimpleDisplayPresenter<DisplayInfo> {
    public BHRiddingDisplayPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        RidingViewModel ridingViewModel = ViewModelHelper.getViewModel(getFragment(), RidingViewModel.class);
        ridingViewModel.getRidingInfo().addObserver(getLifecycleOwner(), new Observer<RidingInfoResult>() {
            @Override
            public void onChanged(RidingInfoResult ridingInfo) {
                handleRidingInfo(ridingInfo);
            }

            // Endurance is divided by 1000 with integer division, plus one for any remainder: 2500
            // gives 2 + 1 = "3", while 3000 gives 3 + 0 = "3".
            public void handleRidingInfo(RidingInfoResult info){
                DisplayInfo displayInfo = new DisplayInfo();
                // endurance rounded up to whole kilometres
                displayInfo.enduranceText = info.endurance / 1000 + (info.endurance % 1000 == 0 ? 0 : 1) + "";
                displayInfo.unitText = mContext.getString(R.string.ride_unit_kilometer);
                displayInfo.bikeInfoText = mContext.getString(R.string.ride_riding_fragment_riding_bike_info_format, info.bikeNo);
                mView.bind(displayInfo);
            }
        });

        ridingViewModel.getParkingUpdated().addObserver(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleParkingUpdated(aBoolean);
            }

            // Tip precedence: while the bike is temporarily locked, the configured temp-lock title
            // (default empty); otherwise the parking search tip when it is present and non-empty;
            // if the chosen text is still empty, the fixed park-in-spot string. The text goes into
            // parkingSpotText through the one-argument constructor.
            public void handleParkingUpdated(Boolean b) {
                String tip = null;
                if (ridingViewModel.isTempLock()) {
                    EbikeTextConfig textConfig = ApolloFeatureLoader.loadFeature(EbikeTextConfig.class);
                    tip = textConfig.getTmpLockBikeTitle("");
                } else {
                    ParkingSearchResult searchResult = ridingViewModel.getParkingSpots().getValue();
                    if (searchResult != null && !TextUtils.isEmpty(searchResult.tip)) {
                        tip = searchResult.tip;
                    }
                }
                if (TextUtils.isEmpty(tip)) {
                    tip = mContext.getString(R.string.ride_ridding_hint_park_in_spot);
                }
                DisplayInfo displayInfo = new DisplayInfo(tip);
                mView.bind(displayInfo);
            }
        });
        // DisplayCallback declares no methods, so an empty anonymous instance satisfies
        // setCallback.
        mView.setCallback(new SimpleDisplayView.DisplayCallback() {});
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }
}
