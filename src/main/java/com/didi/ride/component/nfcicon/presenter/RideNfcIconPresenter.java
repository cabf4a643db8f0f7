/*
 * Controls the home-page NFC icon and turns NFC-dispatched tags into a ride. onCreate registers a
 * BLE priority item and shows the icon, with an optional animated guide bubble, only when the NFC
 * toggle config is enabled and NFC foreground dispatch is on. onResume consumes tags left in
 * RideNfcManager, parses a device id and queries the vehicle by its Bluetooth serial. A returned
 * vehicle id opens the ebike redirect flow; a failure shows a toast.
 */
package com.didi.ride.component.nfcicon.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.openble.api.OpenBleApi;
import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.model.PrioritizedItem;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NfcToggleConfig;
import com.didi.ride.biz.data.nfc.NfcVehicleInfo;
import com.didi.ride.biz.data.nfc.RideQueryVehicleInfoReq;
import com.didi.ride.biz.manager.RideNfcManager;
import com.didi.ride.component.nfcicon.view.NfcIconView;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RidePrefs;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.List;

public class RideNfcIconPresenter extends AbsRideNfcIconPresenter implements NfcIconView.Listener {

    /**
     * Empty priority item, registered in onCreate and removed in onDestroy.
     */
    private final PrioritizedItem bleCallback = new PrioritizedItem(5) {
    };

    public RideNfcIconPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenBleApi.getInstance().addItem(bleCallback);
        NfcToggleConfig toggleConfig = ApolloFeatureLoader.loadFeature(NfcToggleConfig.class);
        if (toggleConfig.isEnabled()) {
            if (NfcManager.getInstance().getForegroundEnabled()) {
                RideTrace.track("qj_didi_homepage_nfcbutton_sw");
                view.setIconVisible(true);
                if (RidePrefs.shouldShowNfcBubbleTips()) {
                    view.setTipText(toggleConfig.getGuideBubbleText());
                    view.setAnimating(true);
                } else {
                    view.setAnimating(false);
                }
                // The listener is attached only on the path where the icon is shown.
                view.setListener(this);
            } else {
                view.setIconVisible(false);
            }
        } else {
            view.setIconVisible(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> tags = RideNfcManager.getInstance().getDispatchTags();
        if (!CollectionUtils.isEmpty(tags)) {
            // Tags are cleared before handling, so each dispatched set is processed once even if
            // handling returns early.
            RideNfcManager.getInstance().setDispatchTags(null);
            handleDeviceList(tags);
        }
        // Runs after handleDeviceList, so the source recorded there still reflects the manager's
        // earlier enabled state.
        RideNfcManager.getInstance().setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenBleApi.getInstance().removeItem(bleCallback);
    }

    private void handleDeviceList(List<String> deviceList) {
        String deviceId = RideBizUtil.parseDeviceId(deviceList);
        if (TextUtils.isEmpty(deviceId)) {
            RideLog.d("RideNfcIconPresenter", "deviceId is empty");
            return;
        }

        RideTrace.createEvent("qj_didi_homepage_nfc_sw")
                .putInt("source", RideNfcManager.getInstance().isEnabled() ? 2 : 1)
                .send();

        // If the share service is not ready, it is prepared and this scan ends. The tags were
        // already cleared, so nothing retries the scan here.
        if (!BizServices.getShare().isReady()) {
            BizServices.getShare().prepare();
            return;
        }

        queryVehicleInfo("ebike", deviceId);
    }

    /**
     * Queries by product line and Bluetooth serial; the result arrives through the Kop callback.
     */
    private void queryVehicleInfo(String productLine, String bluetoothSn) {
        RideQueryVehicleInfoReq req = new RideQueryVehicleInfoReq();
        req.productLine = productLine;
        req.bluetoothSn = bluetoothSn;
        BizServices.getKop().queryVehicleInfo(req, new KopCallback<NfcVehicleInfo>() {
            @Override
            public void onSuccess(NfcVehicleInfo nfcVehicleInfo) {
                // A response without a vehicle id is ignored with no message.
                if (TextUtils.isEmpty(nfcVehicleInfo.vehicleId)) {
                    return;
                }
                RideRouter.getInstance().setBizType("ebike");
                RideRouter.openRedirect(getPageContext(), nfcVehicleInfo.vehicleId, 4, 101);
            }

            @Override
            public void onFailure(int code, String msg) {
                showErrorToast(msg);
            }
        });
    }

}
