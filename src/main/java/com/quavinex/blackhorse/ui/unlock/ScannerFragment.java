/*
 * Runs a QR-code unlock screen. onViewCreated sets up the camera preview and hands it to a QR
 * service. Each decoded string goes through the view model's result live data to an observer. For
 * whitelisted URL prefixes the observer asks the server for vehicle info; otherwise
 * handleScanResult sorts the string into an unlock, web, H5 or error path. The flags
 * scanningActive and scannerLocked are shared by startScanning and stopScanning, and the lifecycle
 * callbacks, the timeout dialog and a delayed restart task decide when scanning resumes. A
 * view-model countdown runs while scanning, and its timeout opens the "not recognized" dialog;
 * Bluetooth state and permission 2 results drive tips and dialogs alongside.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.data.unlock.QrCodeRequest;
import com.didi.bike.ebike.data.unlock.VehicleBaseInfo;
import com.didi.bike.htw.biz.config.QrcodeWhitelistConfig;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.dqr.BarcodeFormat;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.biz.unlock.HexCodeUnlockHandler;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.PTrackerKt;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.zxing.scan.util.PermissionTipView;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.didi.zxing.zxingbarcode.view.ViewfinderView;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.impl.qrcode.QRScanConfig;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.baseservice.qr.QRService;
import com.quavinex.blackhorse.baseservice.qr.ResultCallback;
import com.quavinex.blackhorse.baseservice.qr.ScanCallback2;
import com.quavinex.blackhorse.baseservice.router.Router;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.biz.unlock.ScannerViewModel;
import com.quavinex.blackhorse.data.unlock.UnlockEntry;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.home.popup.GuidePageDialog;
import com.quavinex.blackhorse.ui.home.popup.PopupItem;
import com.quavinex.blackhorse.ui.webview.BackHomeWebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.ui.widgets.message.MessageBoard;
import com.quavinex.blackhorse.ui.widgets.message.ReminderMessageView;
import com.quavinex.blackhorse.ui.widgets.scan.ToolButton;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Registers the fragment under the name ride_scanner through the ServiceInfo annotation.
 */
@ServiceInfo(name = "ride_scanner")
public class ScannerFragment extends AbsUnlockFragment {

    /**
     * Shows the Bluetooth reminder or hides it; it is found in onViewCreated, so
     * updateBluetoothTip relies on the view being created first.
     */
    private MessageBoard messageBoard;
    /**
     * Created per fragment in onCreate; its result and scan callbacks are added in onCreateView
     * and removed in onDestroyView.
     */
    private QRService qrService;
    /**
     * Its isReady value decides whether the Bluetooth reminder shows and whether the pre-scan page
     * may open.
     */
    private Router preScanService;
    private DecoratedBarcodeView barcodeView;
    private ScannerViewModel scannerViewModel;
    /**
     * Last step handed to requestCameraStep; the dialog and activity-result paths add one to it to
     * move to the next step.
     */
    private int scanAttempt;
    private PermissionService permissionManager;
    private DialogHandle loadingDialog;
    private DialogHandle permissionDialog;
    /**
     * Tip overlay that requestCameraStep shows at step 0 when scanning is not supported; onStart
     * and permission results hide it.
     */
    private PermissionTipView scanController;
    private ToolButton flashButton;
    /**
     * Covers the preview from onStart until the capture stream reports streaming, so stale frames
     * are not seen.
     */
    private View previewMask;
    private LinearLayout bikeIconList;

    /**
     * Limits decoding to QR codes only.
     */
    private final ArrayList<BarcodeFormat> barcodeFormats = new ArrayList<BarcodeFormat>() {
        {
            add(BarcodeFormat.QR_CODE);
        }
    };

    /**
     * Posts each decoded string into the view model, so the handling happens in the observer bound
     * to the view lifecycle.
     */
    private final ResultCallback qrResultListener = new ResultCallback() {
        @Override
        public void onResult(String value) {
            scannerViewModel.postResult(value);
        }
    };

    /**
     * The torch state may have changed when onCancel fires, so the flash button label and icon are
     * refreshed from qrService.
     */
    private final ScanCallback2 torchStateListener = new ScanCallback2() {
        @Override
        public void onCancel() {
            updateFlashButton();
        }
    };

    /**
     * Keeps a second permission-deny dialog from stacking; any dialog button or a later grant
     * clears it.
     */
    private boolean permissionDenyShown = false;
    /**
     * While true, startScanning(false) refuses to start; only startScanning(true) clears it, and
     * stopScanning(true) sets it.
     */
    private boolean scannerLocked = false;
    /**
     * elapsedRealtime of the last "not our bike" alert, used to allow at most one such alert per
     * 2000 ms.
     */
    private long lastToastTime;
    /**
     * True between startScanning and stopScanning; stopScanning returns early when it is false, so
     * a second stop does nothing.
     */
    private boolean scanningActive = false;
    /**
     * Set in onPause and consumed by the next startScanning, which sends the paused event once.
     */
    private boolean scanPaused;
    private RectOverlayView scanCallback;

    /**
     * One-shot guard so onRetryClick2 opens the pre-scan page at most once per fragment instance.
     */
    private boolean preScanStarted = false;

    /**
     * Maps adapter state broadcasts to the reminder: off or turning off shows it, on or turning on
     * hides it, and any other value, including the ERROR default for a missing extra, is ignored.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    updateBluetoothTip(false);
                    break;
                case BluetoothAdapter.STATE_ON:
                case BluetoothAdapter.STATE_TURNING_ON:
                    updateBluetoothTip(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gets services before the view exists, because onCreateView already registers callbacks on
     * qrService.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        qrService = ServiceManager.getInstance().createService(context, QRService.class);
        preScanService = ServiceManager.getInstance().getService(context, Router.class);
        scannerViewModel = ViewModelHelper.getViewModel(this, ScannerViewModel.class);
        permissionManager = ServiceManager.getInstance().getService(context, PermissionService.class);
        // The current page is marked here and again in onResume, so coming back to this screen
        // marks it again.
        PageSourceTracker.setCurrentPage("Acme\u626b\u7801\u9875\u9762");
        Analytics.newEvent("bicy_p_scanul_sw").send(context);
    }

    /**
     * Listeners are added before the layout is inflated and removed in onDestroyView, so each view
     * instance has one registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        qrService.addResultCallback(qrResultListener);
        qrService.addScanCallback(torchStateListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_scanner;
    }

    /**
     * Opens the SCANCODE performance section; onPageRenderFinish closes it, so it spans attach to
     * first render.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PTrackerKt.beginSection(PTrackerKt.Performance.SCANCODE);
    }

    @Override
    protected void onPageRenderFinish() {
        super.onPageRenderFinish();
        PTrackerKt.endSection(PTrackerKt.Performance.SCANCODE);
    }

    /**
     * Pre-scan and the Bluetooth tip run only when not in scan action mode. Scanning is then
     * paused and stopped every time. Once immersive is set (500 ms after view creation), the
     * service is released and scanning restarts after the fragment starts. If onHide locked the
     * scanner and it was already stopped, stopScanning(false) returns early and leaves the lock,
     * so the posted startScanning(false) does not start.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageSourceTracker.setCurrentPage("Acme\u626b\u7801\u9875\u9762");

        if (!isScanAction()) {
            onRetryClick2();
            updateBluetoothTip(preScanService.isReady());
            // Registration is paired with the unregister in onPause, which uses the same
            // isScanAction test.
            registerReceiver4(bluetoothReceiver, BluetoothAdapter.ACTION_STATE_CHANGED);
        }

        qrService.pauseScan();
        stopScanning(false);

        if (immersive) {
            postWhenStarted(new Runnable() {
                @Override
                public void run() {
                    stopQrService();
                    startScanning(false);
                }
            });
        }
    }

    /**
     * Opens pre-scan only when the router is ready, the storage key hm_use_unlock_pre_scan exists
     * and it has not started yet. It is called from onResume and again after a permission result
     * in which permission 3 is held.
     */
    private void onRetryClick2() {
        if (!preScanService.isReady()) return;
        StorageService storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        if (!storageService.hasKey("hm_use_unlock_pre_scan")) return;
        if (preScanStarted) return;
        ServiceManager.getInstance().getService(getContext(), Router.class).openPage(1).attach(getContext());
        Analytics.newEvent("bicy_p_unlock_pre_scan_start").send(getContext());
        preScanStarted = true;
    }

    /**
     * false builds a clickable reminder using the city config text, or the default string when
     * that text is empty, and the click opens the Bluetooth dialog; true hides the board.
     */
    private void updateBluetoothTip(boolean isReady) {
        if (!isReady) {
            ReminderMessageView messageView = new ReminderMessageView(getContext());
            String tip = OpRegionManager.getInstance().getCityConfig(getContext()).bluetoothTip;
            if (!TextUtils.isEmpty(tip)) {
                messageView.setText(tip);
            } else {
                messageView.setText(R.string.bh_bluetooth_reminder);
            }
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBluetoothDialog();
                }
            });
            messageBoard.show(messageView);
        } else {
            messageBoard.hide();
        }
    }

    /**
     * Runs once the fragment is started. Step 0 checks scan support: if unsupported it shows the
     * tip, otherwise it posts step 1, which only records scanAttempt = 1. A later scanAttempt + 1
     * then gives 2, and step 2 or higher force-starts scanning with the lock ignored.
     */
    private void requestCameraStep(final int step) {
        postWhenStarted(new Runnable() {
            @Override
            public void run() {
                scanAttempt = step;
                if (step >= 2) {
                    startScanning(true);
                }
                if (step == 0) {
                    if (!scannerViewModel.isScanSupported(getContext())) {
                        int title = R.string.qr_code_scan_camera_permission_title_text;
                        int desc = R.string.bh_req_camera_permission_desc_text;
                        scanController.show(title, desc, 100L);
                    } else {
                        requestCameraStep(step + 1);
                    }
                }
            }
        });
    }


    /**
     * The countdown started here is what later posts true to the timeout live data; releaseScanner
     * cancels it.
     */
    private void refreshScanner() {
        scannerViewModel.startCountDown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initBikeIcons();
        barcodeView = findView(R.id.decorated_barcode_view);
        barcodeView.setResultPointColor("#00c3a6");
        // One QR code per frame, and scanning is enabled from the start.
        barcodeView.setScanEnabled(true);
        barcodeView.setDecodeFormats(barcodeFormats);
        barcodeView.setSupportMultipleQRCodesScan(false);

        int frameCornerColor = ContextCompat.getColor(requireActivity(), R.color.bh_color_14D0B4);
        int frameColor = ContextCompat.getColor(requireActivity(), R.color.transparent);
        // The laser uses the same colour as the frame corners, while the frame itself is
        // transparent.
        int laserColor = frameCornerColor;
        int maskColor = ContextCompat.getColor(requireActivity(), R.color.bh_color_CC2E2E3A);
        int labelTextColor = ContextCompat.getColor(requireActivity(), R.color.bh_color_666666);
        int labelTextSize = getResources().getDimensionPixelSize(R.dimen.bh_font_size_12);

        barcodeView.getViewFinder().setFrameCornerColor(frameCornerColor);
        barcodeView.getViewFinder().setFrameColor(frameColor);
        barcodeView.getViewFinder().setLaserColor(laserColor);
        barcodeView.getViewFinder().setMaskColor(maskColor);
        barcodeView.getViewFinder().setLabelText(getString(R.string.bh_scanner_hint));
        barcodeView.getViewFinder().setLabelTextColor(labelTextColor);
        barcodeView.getViewFinder().setLabelTextSize(labelTextSize);
        barcodeView.getViewFinder().setLabelTextLocation(ViewfinderView.TextLocation.BOTTOM);
        barcodeView.getViewFinder().setPointAnimation(false);
        // The mask lives inside barcodeView, so it is looked up there, not in the fragment root.
        previewMask = barcodeView.findViewById(R.id.preview_mask);

        messageBoard = findView(R.id.message_board);
        // The "starting camera" dialog is created only when permission 2 is already held, since
        // only then can the stream start and hide it in onStreaming.
        if (permissionManager.hasPermission(2)) {
            loadingDialog = createDialog(R.string.bh_starting_camera);
        }

        QRScanConfig qrScanConfig = ServiceManager.getInstance().getService(requireActivity(), QRScanConfig.class);
        // The listener's onStreaming hides the mask and the loading dialog once frames arrive;
        // onIdle has no effect.
        qrService.startScan(requireActivity(), this, barcodeView, new CaptureManager.StreamStateListener() {
            @Override
            public void onStreaming() {
                previewMask.setVisibility(View.GONE);
                hideDialog(loadingDialog);
            }

            @Override
            public void onIdle() {
                // do nothing
            }
        });
        Lifecycle lifecycle = getLifecycle();
        // qrService follows this fragment's lifecycle as an observer, in addition to the explicit
        // pause, resume and release calls.
        lifecycle.addObserver(qrService);
        ToolButton manualInput = findView(R.id.manual_input);
        // In scan action mode the button is relabelled, but it still opens manual input.
        if (isScanAction()) {
            manualInput.setText(R.string.bh_manual_input);
        }
        manualInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManualInput();
                Analytics.newEvent("bicy_p_scanul_num_ck").send(getContext());
            }
        });
        flashButton = findView(R.id.flash);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the torch from its current state; the button's look is updated later
                // through torchStateListener.
                qrService.setFlashOn(!qrService.isFlashOn());
                Analytics.newEvent("bicy_p_scanul_light_ck").send(getContext());
            }
        });

        scanController = new PermissionTipView(getRootViewGroup());
        // Each result first turns the flash off and clears the current unlock handler, and a null
        // result stops there. For a string that starts with a whitelisted URL, the first match
        // sends a server request and returns, so handleScanResult runs only from the callback.
        // Strings with no match go straight to handleScanResult.
        scannerViewModel.getResultLiveData().observeUnsticky(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                qrService.setFlashOn(false);
                RideUnlockHandlerManager.clearHandler();
                RideUnlockHandlerManager.clearHandler();
                if (s == null) {
                    return;
                }

                QrcodeWhitelistConfig whiteListConfig = ApolloFeatureLoader.loadFeature(QrcodeWhitelistConfig.class);
                if (whiteListConfig.isEnabled()) {
                    String[] urls = whiteListConfig.getUrls();
                    for (String url: urls) {
                        if (s.startsWith(url)) {
                            requestUnlockInfo(ActivityStack.getBusinessContext(), s, new FetchCallback<VehicleBaseInfo>() {
                                @Override
                                public void onSuccess(@NonNull VehicleBaseInfo result) {
                                    // bizType 2 opens unlock with the server's vehicleId. bizType
                                    // 1 installs a HexCodeUnlockHandler with the info and code,
                                    // checks login, and passes the scan result through the
                                    // initial-arguments path.
                                    if (result.bizType == 2) {
                                        openUnlockWithNo(s, result.vehicleId);
                                    } else if (result.bizType == 1) {
                                        BaseUnlockComponent component = new HexCodeUnlockHandler();
                                        component.setUnlockInfo(result);
                                        component.setCode(s);
                                        component.checkLogin(ActivityStack.getBusinessContext().getContext());
                                        RideUnlockHandlerManager.setCurrentHandler(component);
                                        Bundle args = getArguments();
                                        args.putString("key_scan_result", s);
                                        handleInitialArgs(args);
                                    } else {
                                        handleScanResult(s);
                                    }
                                }

                                @Override
                                public void onFail(int code) {
                                    handleScanResult(s);
                                }
                            });
                            return;
                        }
                    }
                }
                handleScanResult(s);
            }
        });
        scannerViewModel.getTimeoutLiveData().bindObserver(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean timeout) {
                // A null or false value is ignored. On true, scanning stops with the lock set, so
                // resume paths cannot restart it until a dialog button does.
                if (timeout != null && timeout) {
                    Analytics.newEvent("bicy_p_scanul_failedpopup_sw").send(getContext());
                    Analytics.newEvent("qj_scan_failedpopup_sw").send(getContext());
                    stopScanning(true);
                    DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
                    int title = isScanAction() ? R.string.bh_qr_not_recognize : R.string.bh_qr_not_recognize_unlock;
                    builder.setMessageRes(title);
                    builder.setPositiveRes(R.string.bh_cancel);
                    builder.setNegativeRes(R.string.bh_to_manual_input);
                    builder.setCancelable(true);
                    builder.setListener(new AlertCallback() {
                        @Override
                        public boolean allowLeftClick() {
                            // Left opens manual input and reports btn_action 2; right and neutral
                            // call startScanning(true), which clears the lock and reports
                            // btn_action 1 for right.
                            RideTrace.createEvent("qj_scan_failedpopup_ck").addParam("btn_action", "2").report();
                            openManualInput();
                            return true;
                        }

                        @Override
                        public boolean allowRightClick() {
                            RideTrace.createEvent("qj_scan_failedpopup_ck").addParam("btn_action", "1").report();
                            startScanning(true);
                            return true;
                        }

                        @Override
                        public void onNeutral() {
                            startScanning(true);
                        }
                    });


                    buildDialog(builder.build());
                }
            }
        });
        // Each emitted list rebuilds the icon row; the list is requested in initBikeIcons.
        scannerViewModel.getUnlockTypes().observe(getViewLifecycleOwner(), new Observer<List<UnlockEntry>>() {
            @Override
            public void onChanged(List<UnlockEntry> unlockEntries) {
                showUnlockIcons(unlockEntries);
            }
        });

        // Waits 500 ms after view creation before marking the screen ready and starting the first
        // scan.
        postDelayed(()-> onScannerReady(), 500L);
    }

    /**
     * Setting immersive lets later onResume calls restart scanning; onAfterInit then posts the
     * release and start.
     */
    private void onScannerReady() {
        immersive = true;
        onAfterInit();

    }

    /**
     * The checks run in order: supported scheme, scan-action rejection, legacy code, the listed
     * substring, whitelist, open-H5 http link, then error. Only the scan-action rejection and the
     * final error branch call onUnlockFlowEnd, which restarts scanning after 2 s. The substring,
     * whitelist and H5 branches leave the scanner as it is.
     */
    private void handleScanResult(String s) {
        if (scannerViewModel.isSupportedScheme(s)) {
            Analytics.newEvent("bicy_p_scanresult").attr("biz_type", 2).attr("url", s).send(getContext());
            String vehicleId = scannerViewModel.parseVehicleId(s);
            openUnlockWithNo(s, vehicleId);
        } else if (isScanAction()) {
            showAlert(R.string.ride_repair_not_bh_code);
            onUnlockFlowEnd();
        } else if (scannerViewModel.isLegacyCode(s)) {
            Analytics.newEvent("bicy_p_scanresult").attr("biz_type", 1).attr("url", s).send(getContext());
            // Legacy codes go through the initial-arguments path with the raw string under
            // key_scan_result.
            Bundle args = getArguments();
            args.putString("key_scan_result", s);
            handleInitialArgs(args);
        } else if (s != null && s.contains("ofo.so")) {
            showAlert(R.string.htw_not_support);
        } else if (scannerViewModel.isWhitelisted(getContext(), s)) {
            hideKeyboard();
            RideRouter.getInstance().startFragment(ActivityStack.getBusinessContext(), BackHomeWebViewFragment.class, WebViewLauncher.createBundle(s));
        } else if (RideUtil.isOpenH5Enabled() && !TextUtils.isEmpty(s) && s.startsWith("http")) {
            OpenH5Utils.openH5Url(getContext(), s);
        } else {
            showAlert(R.string.ride_form_scanner_result_error);
            onUnlockFlowEnd();
        }
    }

    /**
     * The mask is shown on every start until the stream reports streaming again. If permission 2
     * is already held, the deny dialog and tip are cleared. The permission request is then made in
     * every case.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (previewMask != null) {
            previewMask.setVisibility(View.VISIBLE);
        }
        Logger.debug("NewScannerFragment", "onStart");
        if (permissionManager.hasPermission(2)) {
            hideDialog(permissionDialog);
            permissionDenyShown = false;
            if (scanController != null) {
                scanController.hide();
            }
        }

        permissionManager.requestPermission(this, 2);
    }

    /**
     * Tries the ride_manual_input page first, passing the torch state as 1 or 0. Only when that
     * returns false, or there is no context, does it put key_index 1 into the arguments (or a new
     * Bundle) and forward code 1 to the parent.
     */
    private void openManualInput() {
        HashMap<String, Serializable> param = new HashMap<>();
        param.put("isFlashOn", qrService.isFlashOn() ? 1 : 0);

        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (getContext() != null && diminaService.openPage(getContext(), "ride_manual_input", null, param)) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("key_index", 1);
        forwardToParent(1, bundle);
    }

    /**
     * Scan action mode changes the title and hides the right content. Right click shows the
     * instruction with reset true, so its buttons do not advance the camera step.
     */
    private void initTitleBar() {
        TitleBar titleBar = findView(R.id.title_bar);
        if (isScanAction()) {
            titleBar.setTitle(R.string.bh_scan);
            titleBar.hideRightContent();
        }
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {

            @Override
            public void onLeftClick() {
                notifyParent(2);
            }

            @Override
            public void onRightClick() {
                // show help window
                showScannerInstruction(true);
            }
        });
    }

    /**
     * Posted so barcodeView has been measured. The top margin is the gap above the centred
     * viewfinder minus the list height and its bottom margin. For example, a 1600 px view with a
     * 600 px viewfinder gives 500, and a 120 px list with a 40 px margin gives 340. isAdded stops
     * the callback after detach.
     */
    private void initBikeIcons() {
        bikeIconList = findView(R.id.ride_ll_bike_icon);
        bikeIconList.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                int topMargin = computeIconTopMargin() - getResources().getDimensionPixelSize(R.dimen.bh_icon_list_height) - getResources().getDimensionPixelSize(R.dimen.bh_icon_list_margin_bottom);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bikeIconList.getLayoutParams();
                lp.topMargin = topMargin;
                bikeIconList.setLayoutParams(lp);
            }
        });
        scannerViewModel.loadUnlockTypes(getContext());
    }

    /**
     * Half the space left after the fixed viewfinder size, which is the gap above a vertically
     * centred viewfinder.
     */
    private int computeIconTopMargin() {
        return (barcodeView.getHeight() - getResources().getDimensionPixelSize(R.dimen.qr_code_scanner_barcode_viewfinder_size)) / 2;
    }

    /**
     * Clears the row first so repeated emissions do not add up; a null or empty list leaves it
     * empty, and each entry inflates one icon-and-title item.
     */
    public void showUnlockIcons(List<UnlockEntry> unlockIcons) {
        bikeIconList.removeAllViews();
        if (CollectionUtils.isEmpty(unlockIcons)) {
            return;
        }
        for (UnlockEntry unlockEntry : unlockIcons) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ride_scanner_icon_item, null);
            ImageView iconImage = view.findViewById(R.id.scanner_icon);
            TextView iconText = view.findViewById(R.id.scanner_text);
            iconImage.setImageDrawable(unlockEntry.icon);
            iconText.setText(unlockEntry.title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            bikeIconList.addView(view, params);
        }
    }

    /**
     * Left sends the system Bluetooth enable request with code 10101. onActivityResult acts only
     * on 10100, so the adapter turning on reaches the screen through bluetoothReceiver, which
     * hides the tip.
     */
    private void showBluetoothDialog() {
        Logger.debug("NewScannerFragment", "showBluetoothDialog");
        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
        builder.setTitleRes(R.string.ride_bluetooth_open_title);
        builder.setMessageRes(R.string.ride_bluetooth_open_tips);
        builder.setPositiveRes(R.string.bh_cancel);
        builder.setNegativeRes(R.string.bh_open);
        builder.setListener(new AlertCallback() {
            @Override
            public boolean allowLeftClick() {
                Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(bluetoothIntent, 10101);
                return true;
            }

            @Override
            public boolean allowRightClick() {
                return true;
            }

            @Override
            public void onNeutral() {

            }
        });
        buildDialog(builder.build());
    }

    /**
     * With reset false, each button and the neutral action move the camera step on by one through
     * scanAttempt + 1; with reset true the dialog only closes.
     */
    private void showScannerInstruction(boolean reset) {
        Logger.debug("NewScannerFragment", "showScannerInstruction");
        PopupItem item = new PopupItem(
                R.drawable.bh_scanner_guide,
                getString(R.string.bh_scanner_instruction_title),
                getString(R.string.bh_scanner_instruction_content),
                0,
                true
        );

        GuidePageDialog dialog = new GuidePageDialog(item, new DialogListener() {
            @Override
            public boolean allowLeftClick() {
                if (!reset) {
                    requestCameraStep(scanAttempt + 1);
                }
                return true;
            }

            @Override
            public boolean allowRightClick() {
                if (!reset) {
                    requestCameraStep(scanAttempt + 1);
                }
                return true;
            }

            @Override
            public void onNeutral() {
                if (!reset) {
                    requestCameraStep(scanAttempt + 1);
                }
            }
        });
        createDialogWithListener(dialog);

        Analytics.newEvent("bicy_p_scanul_instruct_ck").send(getContext());
    }

    /**
     * With ignoreLock false, it returns when locked or already active. With true, it clears the
     * lock and runs even while active, which resumes the service and restarts the countdown. It
     * then sends the paused event once after a pause, marks the start time, starts the countdown
     * and clears the overlay rectangles.
     */
    private void startScanning(boolean ignoreLock) {
        if (!ignoreLock) {
            if (scannerLocked) {
                Logger.debug("NewScannerFragment", "scanner locked, not start");
                return;
            } else if (scanningActive) {
                // scanner is already scanning
                Logger.debug("NewScannerFragment", "scanner started");
                return;
            }
        } else {
            scannerLocked = false;
        }
        scanningActive = true;
        Logger.debug("NewScannerFragment", "startScanning");
        qrService.resumeScan();
        if (scanPaused) {
            scanPaused = false;
            Analytics.newEvent("bicy_p_scan_paused").send(getContext());
        }

        markStartTime();
        refreshScanner();
        Analytics.newEvent("bicy_p_scan_scan").send(getContext());

        if (scanCallback != null) {
            scanCallback.clearRects();
        }
    }

    /**
     * Does nothing when not scanning, so the lock is recorded only on a real stop. After onPause's
     * stopScanning(false), a following onHide's stopScanning(true) returns early and scannerLocked
     * stays false.
     */
    private void stopScanning(boolean locked) {
        Logger.debug("NewScannerFragment", "stopScanning");
        if (!scanningActive) {
            return;
        }
        scannerLocked = locked;
        scanningActive = false;
        qrService.stopScan();
        releaseScanner();
    }

    /**
     * Cancelling the countdown keeps the timeout dialog from firing while the camera is stopped.
     */
    private void releaseScanner() {
        scannerViewModel.cancelCountDown();
    }

    /**
     * flashButton is null before onViewCreated; the label and icon follow qrService.isFlashOn.
     */
    private void updateFlashButton() {
        if (flashButton == null) return;

        flashButton.setText(qrService.isFlashOn() ? R.string.bh_torch_off : R.string.bh_torch_on);
        flashButton.setImageResource(qrService.isFlashOn() ? R.drawable.bh_flash_manual : R.drawable.bh_flash);
    }

    /**
     * Stops without locking so the resume path can restart. Unregistering uses the same
     * isScanAction test as registration in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopScanning(false);
        if (!isScanAction()) {
            unregisterReceiver2(bluetoothReceiver);
        }
        scanPaused = true;
    }

    /**
     * Turns the torch off and removes the callbacks added in onCreateView. Clearing immersive
     * keeps onResume from restarting scanning until the next 500 ms ready delay.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        qrService.setFlashOn(false);
        qrService.removeResultCallback(qrResultListener);
        qrService.removeScanCallback(torchStateListener);
        immersive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removing before posting keeps only one pending restart. Two seconds later the task
     * force-starts scanning, once the fragment is started.
     */
    @Override
    protected void onUnlockFlowEnd() {
        super.onUnlockFlowEnd();
        removeCallbacks(restartTask);
        postDelayed(restartTask, 2000L);
    }

    private Runnable restartTask = new Runnable() {
        @Override
        public void run() {
            postWhenStarted(new Runnable() {
                @Override
                public void run() {
                    startScanning(true);
                }
            });
        }
    };

    /**
     * Code 10100 moves the camera preparation to its next step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10100) {
            requestCameraStep(scanAttempt + 1);
        }
    }

    /**
     * Locking keeps startScanning(false) in the resume and init paths from starting while the
     * screen is hidden.
     */
    @Override
    public void onHide() {
        super.onHide();
        stopScanning(true);
    }

    /**
     * Resets the camera step to 0, then passes the lock as ignoreLock. If locked, scanning is
     * forced on and the lock cleared; if unlocked, a normal start that skips when already active.
     */
    @Override
    public void onShow() {
        super.onShow();
        requestCameraStep(0);
        startScanning(scannerLocked);
    }

    /**
     * The manager handles the result first so hasPermission reflects it, and permission 3 retries
     * pre-scan. For request 2 with a non-empty result, a denial with no rationale to show, as
     * after the user chose not to be asked again, opens a non-cancelable dialog once. That dialog
     * leads to app settings, and each of its buttons clears the guard. A grant hides that dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.handleRequestResult(requestCode, permissions, grantResults);
        if (permissionManager.hasPermission(3)) {
            onRetryClick2();
        }
        RideLog.log("ScannerFragment#onRequestPermissionsResult, reqCode===" + requestCode + ", permissions=" + Arrays.toString(permissions));
        if (scanController != null) {
            scanController.hide();
        }
        if (requestCode == 2 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !permissionDenyShown) {
                    DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
                    builder.setTitleRes(R.string.bh_camera_permission_deny_title);
                    builder.setMessageRes(R.string.bh_camera_permission_deny_content);
                    builder.setPositiveRes(R.string.bh_cancel);
                    builder.setNegativeRes(R.string.ride_goto_open);
                    builder.setCancelable(false);
                    builder.setListener(new AlertCallback() {
                        @Override
                        public boolean allowLeftClick() {
                            try {
                                startActivity(IntentHelper.appSettingsIntent(getContext()));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            permissionDenyShown = false;
                            return true;
                        }

                        @Override
                        public boolean allowRightClick() {
                            permissionDenyShown = false;
                            return true;
                        }

                        @Override
                        public void onNeutral() {
                            permissionDenyShown = false;
                        }
                    });
                    permissionDialog = buildDialog(builder.build());
                    permissionDenyShown = true;
                }
            } else {
                hideDialog(permissionDialog);
                permissionDenyShown = false;
            }
        }
    }

    /**
     * Releases the QR service and then starts scanning without ignoring the lock, once the
     * fragment is started.
     */
    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        postWhenStarted(new Runnable() {
            @Override
            public void run() {
                stopQrService();
                startScanning(false);
            }
        });
    }

    private void stopQrService() {
        if (qrService != null) qrService.release();
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    /**
     * Passes a response on only when it is non-null, has a non-empty vehicleId and has bizType 1
     * or 2; any other response gives onFail(-1), and a transport failure passes its own error
     * code. A null callback is skipped.
     */
    private void requestUnlockInfo(BusinessContext ctx, final String qr, final FetchCallback<VehicleBaseInfo> callback) {
        QrCodeRequest request = new QrCodeRequest(qr);

        BizServices.getKop().send(request, new KopCallback<VehicleBaseInfo>() {
            @Override
            public void onSuccess(VehicleBaseInfo response) {
                if (response != null && !TextUtils.isEmpty(response.vehicleId)
                        && response.bizType < 3
                        && response.bizType > 0) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(-1);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }
        });
    }

    /**
     * With no vehicle id, an alert shows at most once per 2000 ms, and scanning is force-restarted
     * either way. For example, an alert at 10000 ms and another empty id at 11500 ms gives a 1500
     * ms gap, so there is no alert, only a restart. Otherwise the URL and id go into the arguments
     * for handleUnlockArguments.
     */
    private void openUnlockWithNo(String url, String vehicleId) {
        if (TextUtils.isEmpty(vehicleId)) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastToastTime >= 2000L) {
                showAlert(R.string.bh_not_our_bike);
                lastToastTime = SystemClock.elapsedRealtime();
            }
            startScanning(true);
        } else {
            Bundle argument = getArguments();
            if (argument == null) {
                argument = new Bundle();
            }
            argument.putString("key_scan_result", url);
            argument.putString("key_input_bicycle_no", vehicleId);
            handleUnlockArguments(argument);
        }
    }
}
