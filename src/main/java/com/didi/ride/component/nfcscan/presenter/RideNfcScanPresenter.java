/*
 * Runs a timed NFC scan. onInit registers a callback with NfcManager and posts a timeout runnable
 * whose length comes from remote config. If the timeout fires, the scan stops and a non-cancelable
 * dialog offers to retry, which restarts the scan and the timer, or to open the QR scan page.
 * onStart and onStop switch NFC foreground dispatch on the hosting activity, and onDestroy stops
 * the scan. The view calls showHelp to open the usage guide.
 */
package com.didi.ride.component.nfcscan.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.model.PrioritizedItem;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NfcToggleConfig;
import com.didi.ride.biz.manager.RideNfcManager;
import com.didi.ride.component.nfcscan.view.NfcScanView;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public class RideNfcScanPresenter extends AbsRideNfcScanPresenter implements NfcScanView.Listener {

    /**
     * Timeout in milliseconds, set once in onInit and reused by every startScan.
     */
    private int scanTimeoutMs;
    /**
     * Kept as one final instance so that cancelTimeout removes exactly the runnable that
     * startTimeout posted.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Unregisters the callback before the dialog appears, so nothing is scanned while the
            // user chooses.
            stopScan();
            showTimeoutDialog();
        }
    };

    /**
     * Callback registered with NfcManager at priority 10; the same instance must be passed to remove,
     * so it stays a final field.
     */
    private final PrioritizedItem scanCallback = new PrioritizedItem(10) {
    };

    public RideNfcScanPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        RideTrace.track("qj_didi_nfcscan_nfcscan_sw");
        view.setListener(this);
        NfcToggleConfig config = ApolloFeatureLoader.loadFeature(NfcToggleConfig.class);
        // The config value is multiplied into milliseconds; for example, a max scan time of 30
        // becomes 30000 here. It must be set before startScan, or the timeout would be posted with
        // 0.
        scanTimeoutMs = config.getMaxScanTime() * 1000;
        startScan();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Fragment fragment = getFragment();
        if (fragment != null) {
            // Foreground dispatch needs an activity, so it is skipped when there is no fragment;
            // onStop undoes it under the same null check.
            RideNfcManager.getInstance().enableForegroundDispatch(fragment.getActivity());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Fragment fragment = getFragment();
        if (fragment != null) {
            RideNfcManager.getInstance().disableForegroundDispatch(fragment.getActivity());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback and any pending timeout, so the dialog cannot be shown after the
        // presenter is destroyed.
        stopScan();
    }

    @Override
    public void showHelp() {
        RideTrace.track("qj_didi_nfcscan_question_ck");
        // The config is loaded again on each tap, so the guide URL reflects the feature values
        // currently loaded.
        NfcToggleConfig config = ApolloFeatureLoader.loadFeature(NfcToggleConfig.class);
        RideRouter.openWebConfirm(getPageContext(), context.getString(R.string.ride_nfc_use_guide), config.getGuideUrl(), 1);
    }

    private void startScan() {
        // The timer is posted before the callback is registered. Each call starts a fresh
        // full-length window, including retries from the dialog.
        startTimeout();
        NfcManager.getInstance().addItem(scanCallback);
    }

    private void stopScan() {
        NfcManager.getInstance().removeItem(scanCallback);
        cancelTimeout();
    }

    private void startTimeout() {
        HandlerUtils.postDelayed(timeoutRunnable, scanTimeoutMs);
    }

    private void cancelTimeout() {
        HandlerUtils.removeCallbacks(timeoutRunnable);
    }

    private void showTimeoutDialog() {
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_warm_tips))
                .setMessage(context.getString(R.string.ride_nfc_not_scan_device_tips))
                .setCancelable(false)
                .setCloseVisible(false)
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_try_again))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                // Dialog id 100 matches the FreeDialogInfo passed to showDialog
                                // below, so this dismisses that same dialog.
                                dismissDialog(100);
                                startScan();
                            }
                        })
                        .build())
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_scan_to_unlock))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                dismissDialog(100);
                                RideRouter.getInstance().startPage(getBusinessContext(), "qrscan");
                            }
                        })
                        .build())
                .build();
        showDialog(new FreeDialogInfo(100, dialog));
    }
}
