/*
 * Drives the parking-spot card from the riding page's parking info. Each new holder value either
 * shows the spot and reserves map space for the card, or hides the card and puts back the map
 * padding that was in effect before it. Clicks arrive through ParkingSpotInfoListener or the
 * IParkingSpotInfoView bridge methods and reach the same handlers, and close and details clicks
 * are logged. Subclasses supply onReturnClick and must call super.onAdd before using the view
 * models.
 */
package com.didi.ride.component.parkingspotinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.manager.RideParkManager;
import com.didi.ride.biz.state.RideParkInfoHolder;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.parkingspotinfo.view.IParkingSpotInfoView;
import com.didi.ride.component.parkingspotinfo.view.ParkingSpotInfoView;

public abstract class AbsParkingSpotInfoPresenter extends IPresenter<ParkingSpotInfoView> implements ParkingSpotInfoView.ParkingSpotInfoListener,
        IParkingSpotInfoView.ParkingSpotInfoViewListener {
    /**
     * 地图的 ViewModel
     */
    protected RideMapViewModel mapViewModel;

    /**
     * 骑行页面的全局信息
     */
    protected RideRidingInfoViewModel ridingInfoViewModel;

    private MapViewport.MapPadding savedMapPadding;

    /**
     * Set alongside savedMapPadding so a later spot doesn't overwrite it. Example: spot A shows
     * (P0 saved), spot B replaces it (P0 kept), then a close (P0 restored, flag cleared).
     */
    private boolean mapPaddingSaved;

    public AbsParkingSpotInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(final Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        mapViewModel =
                ViewModelHelper.getViewModel(getHost(), RideMapViewModel.class);

        ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getParkingInfo().bindObserver(getHost(), new Observer<RideParkInfoHolder>() {
            @Override
            public void onChanged(@Nullable RideParkInfoHolder parkInfoHolder) {
                handleParkInfo(parkInfoHolder);
            }

            public void handleParkInfo(RideParkInfoHolder parkInfoHolder) {
                // A null holder is ignored, leaving the card as it was.
                if (parkInfoHolder == null) {
                    return;
                }

                if (parkInfoHolder.hasParkInfo) {
                    trackSpotSwitch();
                    // The card is shown before padding is applied so its height can be measured in
                    // the posted callback.
                    mView.showSpot(parkInfoHolder.parkInfo);
                    applyMapPadding();
                } else {
                    mView.hide();
                    restoreMapPadding();
                }
            }
        });
    }

    @Override
    public void onSpotDetailsClick() {
        trackSpotAction(2);
    }

    @Override
    public void onCloseClick() {
        trackSpotAction(1);
        mView.hide();
        restoreMapPadding();
        mapViewModel.showLoading();
    }

    /**
     * Without a root view, nothing is saved or applied.
     */
    private void applyMapPadding() {
        View view = mView.getView();
        if (view == null) {
            return;
        }
        // Only the first spot in a row saves the value, so the padding from before the card is kept.
        if (!mapPaddingSaved) {
            savedMapPadding = mapViewModel.getSelectedItem();
            mapPaddingSaved = true;
        }

        // wait for layout so the height is known
        view.post(() -> setMapPadding(view));
    }

    /**
     * Top is a fixed 40 dp converted to pixels and bottom is the card's measured height, so a 300
     * px card gives a bottom of 300.
     */
    private void setMapPadding(View bottomView) {
        MapViewport.MapPadding mapPadding = new MapViewport.MapPadding();
        mapPadding.top = DensityUtils.dp2px(mContext, 40.0F);
        mapPadding.bottom = bottomView.getHeight();
        mapViewModel.getSelectedItemLive().setValue(mapPadding);
    }

    /**
     * If nothing was saved, null is written back; both fields then reset so the next shown spot
     * saves afresh.
     */
    private void restoreMapPadding() {
        mapViewModel.getSelectedItemLive().setValue(savedMapPadding);
        savedMapPadding = null;
        mapPaddingSaved = false;
    }

    /**
     * Reads the holder from live data rather than from the caller, and sends nothing without a
     * spot; spot_type is 1 when the spot has a Bluetooth tag, else 0.
     */
    private void trackSpotSwitch() {
        RideParkInfoHolder parkInfoHolder = ridingInfoViewModel.getParkingInfo().getValue();
        if (parkInfoHolder == null || parkInfoHolder.parkInfo == null) {
            return;
        }

        SpotParkZone spotParkZone = parkInfoHolder.parkInfo;
        RideTrace.createEvent("qj_didi_riding_parkingspot_sw")
                .put("spot_id", spotParkZone.spotId)
                .put("spot_type", spotParkZone.hasBluetoothTag() ? 1 : 0)
                .put("source", RideParkManager.getInstance().getParkMode())
                .send();
    }

    /**
     * Same fields as the switch event plus action: 1 for close, 2 for details.
     */
    private void trackSpotAction(int action) {
        RideParkInfoHolder parkInfoHolder = ridingInfoViewModel.getParkingInfo().getValue();
        if (parkInfoHolder == null || parkInfoHolder.parkInfo == null) {
            return;
        }

        SpotParkZone spotParkZone = parkInfoHolder.parkInfo;
        RideTrace.createEvent("qj_didi_riding_parkingspot_ck")
                .put("spot_id", spotParkZone.spotId)
                .put("spot_type", spotParkZone.hasBluetoothTag() ? 1 : 0)
                .put("source", RideParkManager.getInstance().getParkMode())
                .put("action", action)
                .send();
    }

    @Override
    public void onClickReturnBike() {
        onReturnClick();
    }

    @Override
    public void onClickParkingSpotDetails() {
        onSpotDetailsClick();
    }

    @Override
    public void onClickClose() {
        onCloseClick();
    }
}
