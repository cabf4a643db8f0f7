/*
 * Builds and handles the operation panel shown while a bike ride is in progress. When the panel is
 * added it gets the lock, unlock and riding view models from the host fragment and builds the item
 * list. It rebuilds that list each time the riding state changes. A click first sends a tracking
 * event, then either opens a web page (customer service, repair) or signals the lock or unlock
 * view model. tempLockStartTime is written by the lock click and read by the unlock click, so the
 * unlock event can report how long the temp lock lasted.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LatLng;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.base.BHViewModelUtil;
import com.didi.bike.ebike.analytics.EbikeTracker;
import com.didi.bike.ebike.biz.home.HomeConfigManager;
import com.didi.bike.ebike.biz.lock.TempLockViewModel;
import com.didi.bike.ebike.biz.lock.TempUnlockViewModel;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.data.config.BHConfig;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.riding.RidingInfo;
import com.didi.bike.ebike.web.WebUrlBuilder;
import com.didi.bike.htw.biz.analytics.HtwTracker;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.OperationItems;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.component.operation.view.OperationPanelView;
import com.didi.ride.util.RideRouter;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHOnServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    private RidingViewModel ridingViewModel;
    private TempLockViewModel tempLockViewModel;
    private TempUnlockViewModel tempUnlockViewModel;
    /**
     * Elapsed-realtime milliseconds taken at the last temp lock tap, so it does not change when
     * the wall clock changes; it stays 0 until the first such tap, and the reported duration is
     * then the full elapsed realtime.
     */
    private long tempLockStartTime;

    public BHOnServiceOperationPanelPresenter(BusinessContext businessInfo) {
        super(businessInfo);
        mBusinessContext = businessInfo;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The view models have to exist first, because refreshOperationPanel reads
        // ridingViewModel.
        initViewModels();
        refreshOperationPanel();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }


    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isUIAction) {
        // The shared handling in the parent runs before the item-specific branch below.
        super.onOperationItemClick(operationItem, isUIAction);

        // Items are compared by reference against the OperationItems constants, so only those
        // exact instances match.
        if (operationItem == OperationItems.CUSTOM_SERVICE) {
            EbikeTracker.track("ebike_p_riding_customService_ck").send(mContext);
            String userId = AmmoxServices.userService().getUid();
            final LatLng latLng = AmmoxServices.locationService().getLastLocation();
            WebViewService.WebViewParams webViewParams = new WebViewService.WebViewParams();
            // The URL carries the user id, the last known coordinates, the current order id and a
            // fixed source tag.
            webViewParams.url = WebUrlBuilder.buildCustomServiceUrl(userId, latLng.lat, latLng.lng,
                    BHOrderManager.getInstance().getOrderId(), "app_ddcck_xcz");
            webViewParams.showNavBar = false;
            webViewParams.showLoading = false;
            RideRouter.open(mContext, webViewParams);
        } else if (operationItem == OperationItems.REPAIR) {
            EbikeTracker.track("ebike_p_riding_repair_ck").send(mContext);
            BHOrder order = BHOrderManager.getInstance().getOrder();
            if (order != null) {
                //跳转H5
                WebViewService.WebViewParams webViewParams = new WebViewService.WebViewParams();
                // The repair page gets the bike id, the city id, the reason "broken" and source 3;
                // with no order, nothing opens.
                webViewParams.url = WebUrlBuilder.buildRepairUrl(order.bikeId, order.getCityId(), "broken", 3);
                webViewParams.showNavBar = false;
                webViewParams.showLoading = false;
                // True only when the app environment is INDEPENDENT_APP.
                webViewParams.isIndependentApp = AmmoxServices.envService().getAppEnv()
                        == AppEnvService.AppEnv.INDEPENDENT_APP;

                RideRouter.open(mContext, webViewParams);
            }
        } else if (operationItem == OperationItems.TEMP_LOCK) {
            // A missing riding info is reported as type 1, the same as inOpRegion == 1.
            RidingInfo ridingInfo = ridingViewModel.ridingInfoLiveData().getValue();
            boolean inOpRegion = ridingInfo == null || ridingInfo.isInOpRegion();
            HtwTracker.event("ebike_p_riding_temp_ck")
                    .put("orderId", BHOrderManager.getInstance().getOrderId())
                    .put("type", inOpRegion ? 1 : 2)
                    .send();
            // Recorded before the signal so that a later TEMP_UNLOCK tap can compute its duration
            // from it.
            tempLockStartTime = SystemClock.elapsedRealtime();
            // Only posts the lock signal; the lock itself is done by whatever observes that view
            // model.
            tempLockViewModel.signalTempLock();
        } else if (operationItem == OperationItems.TEMP_UNLOCK) {
            RidingInfo ridingInfo = ridingViewModel.ridingInfoLiveData().getValue();
            boolean inOpRegion = ridingInfo == null || ridingInfo.isInOpRegion();
            HtwTracker.event("ebike_p_riding_temp_unlock_ck")
                    .put("orderId", BHOrderManager.getInstance().getOrderId())
                    .put("type", inOpRegion ? 1 : 2)
                    .put("duration", SystemClock.elapsedRealtime() - tempLockStartTime)
                    .send();
            tempUnlockViewModel.signalTempUnlock();
        }
    }

    private void initViewModels() {
        tempLockViewModel = BHViewModelUtil.get(getHostFragment(), TempLockViewModel.class);
        tempUnlockViewModel = BHViewModelUtil.get(getHostFragment(), TempUnlockViewModel.class);
        ridingViewModel = BHViewModelUtil.get(getHostFragment(), RidingViewModel.class);
        // The observer is tied to the lifecycle owner and ignores the new state value; it rebuilds
        // the whole panel on every change.
        ridingViewModel.stateLiveData().safeObserve(getLifecycleOwner(), new Observer<BHState>() {
            @Override
            public void onChanged(BHState bhState) {
                refreshOperationPanel();
            }
        });
    }

    /**
     * The optional temp item comes first, then repair, then customer service; for example, the
     * switch on with unlock available gives [TEMP_UNLOCK, REPAIR, CUSTOM_SERVICE], and the switch
     * off with no temp lock gives [REPAIR, CUSTOM_SERVICE].
     */
    private void refreshOperationPanel() {
        List<OperationItem> items = new ArrayList<>();
        if (shouldShowTempLock()) {
            // At most one of the two temp items is shown: unlock when the riding view model allows
            // it, otherwise lock.
            if (ridingViewModel.isTempUnlockAvailable()) {
                items.add(OperationItems.TEMP_UNLOCK);
            } else {
                items.add(OperationItems.TEMP_LOCK);
            }
        }
        items.add(OperationItems.REPAIR);
        items.add(OperationItems.CUSTOM_SERVICE);
        ((OperationPanelView) mView).setOperationItems(items);
    }

    private boolean shouldShowTempLock() {
        // Reads the current order's state directly from the order manager, not from the riding
        // view model.
        boolean tempLocking = BHOrderManager.getInstance().getOrder().getState() == BHState.TempLock;
        BHConfig config = HomeConfigManager.getInstance().getConfig(mContext);
        // An order already in TempLock shows the item even when tempLockSwitch is off, so the
        // rider can still reach unlock.
        return tempLocking || config.tempLockSwitch == 1;
    }

    /**
     * Panel state changes are ignored here.
     */
    @Override
    protected void onPanelStateChanged(int state) {
    }
}
