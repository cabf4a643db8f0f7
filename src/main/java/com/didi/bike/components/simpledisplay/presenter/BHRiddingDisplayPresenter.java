/*
 * Feeds the riding screen from the riding view model. Two observers each build a partial display
 * info and bind it: ride updates fill endurance, unit and bike text, and parking updates fill only
 * the hint. The view skips empty fields, so the two updates do not erase each other. A click on
 * the component opens the insurance terms page for the current order.
 */
package com.didi.bike.components.simpledisplay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.simpledisplay.model.RidingDisplayInfo;
import com.didi.bike.components.simpledisplay.view.SimpleDisplayComponent;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.riding.RidingInfoResult;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.bike.htw.biz.config.EbikeTextConfig;
import com.didi.ride.R;
import com.didi.ride.util.RideNavigator;

public class BHRiddingDisplayPresenter extends SimpleDisplayPresenter<RidingDisplayInfo> {
    public BHRiddingDisplayPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both observers are tied to getLifecycleOwner(), so LiveData stops delivering once that
        // owner is destroyed.
        final RidingViewModel ridingViewModel = ViewModelHelper.getViewModel(getHost(), RidingViewModel.class);
        ridingViewModel.getRidingInfo().observe(getLifecycleOwner(), new Observer<RidingInfoResult>() {
            @Override
            public void onChanged(RidingInfoResult ridingInfoResult) {
                showRidingInfo(ridingInfoResult);
            }

            public void showRidingInfo(RidingInfoResult ridingInfoResult) {
                // A fresh info is built on each update, so parkingSpot stays null and the hint set
                // by the parking observer is kept. Endurance is rounded up: 2500 gives 2 + 1 =
                // "3", and 3000 gives 3 + 0 = "3".
                RidingDisplayInfo ridingDisplayInfo = new RidingDisplayInfo();
                // round up to whole kilometres
                ridingDisplayInfo.endurance = ((ridingInfoResult.endurance / 1000) + (ridingInfoResult.endurance % 1000 == 0 ? 0 : 1)) + "";
                ridingDisplayInfo.unit = BHRiddingDisplayPresenter.this.mContext.getString(R.string.ride_unit_kilometer);
                ridingDisplayInfo.bikeInfo = BHRiddingDisplayPresenter.this.mContext.getString(R.string.ride_riding_fragment_riding_bike_info_format, ridingInfoResult.bikeNo);
                BHRiddingDisplayPresenter.this.mView.bind(ridingDisplayInfo);
            }
        });
        ridingViewModel.getParkingUpdated().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                showParkingHint(bool);
            }

            // The Boolean is not read; a change only triggers a fresh read of the lock state and
            // the parking spots.
            public void showParkingHint(Boolean bool) {
                String hint;
                String displayedHint;
                // A temporary lock takes priority, so the lock title replaces any parking tip.
                if (ridingViewModel.isTempLock()) {
                    hint = ApolloFeatureLoader.loadFeature(EbikeTextConfig.class).getTmpLockBikeTitle("");
                } else {
                    // The value is null until a parking search has produced a result. In that
                    // case, as with an empty tip, the hint falls back to the default string below.
                    ParkingSearchResult parkingSearchResult = ridingViewModel.getParkingSpots().getValue();
                    if (parkingSearchResult != null && !TextUtils.isEmpty(parkingSearchResult.tip)) {
                        hint = parkingSearchResult.tip;
                    } else {
                        hint = null;
                    }
                }
                // An empty lock title also falls back to the default "park in spot" text.
                if (TextUtils.isEmpty(hint)) {
                    displayedHint = BHRiddingDisplayPresenter.this.mContext.getString(R.string.ride_ridding_hint_park_in_spot);
                } else {
                    displayedHint = hint;
                }
                // Only parkingSpot is set here, so the endurance and bike text already shown stay
                // untouched.
                RidingDisplayInfo ridingDisplayInfo = new RidingDisplayInfo(displayedHint);
                BHRiddingDisplayPresenter.this.mView.bind(ridingDisplayInfo);
            }
        });
        this.mView.setOnSimpleClickListener(new SimpleDisplayComponent.OnSimpleClickListener() {
            @Override
            public void onClick(int id) {
                // The order id is read when the user clicks, not when the presenter is created, so
                // the page uses the order current at click time.
                long currentOrderId = BHOrderManager.getInstance().getCurrentOrderId();
                WebPageParams webPageParams = new WebPageParams();
                webPageParams.url = EbikeUrls.insuranceTermsUrl(currentOrderId);
                // The terms page opens without close or refresh controls.
                webPageParams.showClose = false;
                webPageParams.showRefresh = false;
                RideNavigator.openWebPage(BHRiddingDisplayPresenter.this.mContext, webPageParams);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
