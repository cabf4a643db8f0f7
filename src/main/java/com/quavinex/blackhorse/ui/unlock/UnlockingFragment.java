/*
 * Runs an unlock attempt and shows its progress. onStart asks UnlockingViewModel to unlock,
 * passing Bluetooth SN data from the arguments when present. onResume animates the bar to 60,
 * reaching 60 pushes it on toward 90, and completion opens the unlock-timeout route. Success
 * arrives through the view model's unlock-result LiveData, or through a local broadcast whose
 * order id matches the current order. The unlock-dialog model either ends the attempt as failed or
 * stops the timer and checks the result. The start time is kept in the arguments so the reported
 * duration survives recreation. Teardown stops the timer and releases the view model in
 * onDestroyView, and unregisters the receiver in onDestroy.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.animation.Animator;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.biz.analytics.EventTracker;
import com.quavinex.blackhorse.biz.router.RouteManager;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.biz.unlock.UnlockingViewModel;
import com.quavinex.blackhorse.biz.unlock.model.UnlockDialogModel;
import com.quavinex.blackhorse.data.common.ApiError;
import com.quavinex.blackhorse.data.order.BlueToothSNData;
import com.quavinex.blackhorse.data.order.OrderManager;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.SavedInstanceFragment;
import com.quavinex.blackhorse.ui.widgets.unlock.UnlockingProgressBar;

/**
 * 开锁界面
 */
public class UnlockingFragment extends SavedInstanceFragment {

    private TextView processHintView;
    private UnlockingProgressBar progressBar;

    private UnlockingViewModel viewModel;
    private ImageView infoView;

    /**
     * The broadcast's order id defaults to -1 when the extra is missing. Only an exact match with
     * OrderManager's current order counts: if the current order is 123 and the broadcast carries
     * 456, nothing happens.
     */
    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long orderId = OrderManager.getInstance().getOrderId();
            long orderIdUnlocked = intent.getLongExtra("key_order_id", -1L);
            if (orderId ==  orderIdUnlocked) {
                viewModel.notifyUnlockSuccess(2);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlocking;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        log("onCreate start");
        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(UnlockingViewModel.class);
        log("onCreate end, cost " + (System.currentTimeMillis() - start));
        // The start time is written only while the arguments hold 0 for it, so a recreated
        // fragment keeps the first start time. With no arguments nothing is stored, and the getter
        // keeps returning 0.
        if (getUnlockStartTime() == 0) {
            setUnlockStartTime(System.currentTimeMillis());
        }
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        log("onCreateView start");
        long start = System.currentTimeMillis();
        View view = super.createContentView(savedInstanceState);
        log("onCreateView end, cost " + (System.currentTimeMillis() - start));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        log("onViewCreated start");
        long time = System.currentTimeMillis();

        super.onViewCreated(view,savedInstanceState);
        viewModel.getUnlockResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object val) {
                handleUnlockResult((ApiError) val);
            }

            public void handleUnlockResult(@Nullable ApiError error) {
                Logger.log("unLockFragment", "getUnlockResult onChange");
                // Only a non-null value that reports success is acted on; a null or unsuccessful
                // value does nothing in this observer.
                if (error != null && error.isSuccess()) {
                    viewModel.stopTimer();
                    progressBar.animateTo(100, 1);
                    EventTracker.create(
                            "bicy_p_unlock")
                            .put("result", 1)
                            .report(getContext());

                    BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);

                    EventTracker.create("bicy_p_dev_unlock_duration")
                            .put("duration", System.currentTimeMillis() - getUnlockStartTime())
                            .put("channel", viewModel.getUnlockChannel())
                            .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                            .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                            .report(getContext());
                }
            }
        });

        initProgressBar();
        loadInfoImage();
        registerUnlockReceiver();
        // The timeout comes from the arguments, or is 0 when they or the key are missing. It is
        // set before viewModel.start at the end of this method.
        viewModel.setUnlockingTimeout(getUnlockingTimeout());
        viewModel.getUnlockDialogModel().observe(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleUnlockState((UnlockDialogModel) value);
            }

            public void handleUnlockState(UnlockDialogModel unlockDialogModel) {
                if (unlockDialogModel != null) {
                    // A failure shows a toast, reports result 0 with the Bluetooth state, and
                    // leaves the screen. Any other non-null model stops the timer and asks the
                    // view model to check the unlock result.
                    if (unlockDialogModel.failed) {
                        showToast(R.string.bh_unlocking_fail);

                        BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
                        EventTracker.create("bicy_p_unlock")
                                .put("result", 0) // 0：开锁失败，1：开锁成功
                                .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                                .report(getContext());
                        goBack();
                    } else {
                        viewModel.stopTimer();
                        viewModel.checkUnlockResult(getContext(), true);
                    }
                }
            }
        });
        log("onViewCreated end, cost " + (System.currentTimeMillis() - time));

        // Called last, after both observers, the receiver and the timeout are in place.
        viewModel.start(getContext());
    }

    private void registerUnlockReceiver() {
        registerLocalReceiver(unlockReceiver,
                new String[]{"action_unlock_success"}
                );
    }

    private void unregisterUnlockReceiver() {
        unregisterLocalReceiver(unlockReceiver);
    }

    private long getUnlockingTimeout() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return 0;
        }
        return bundle.getLong("key_unlocking_timeout", 0);
    }

    private long getUnlockStartTime() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return 0;
        }
        return bundle.getLong("key_unlock_start_time", 0);
    }

    private void setUnlockStartTime(long startTime) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putLong("key_unlock_start_time", startTime);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the screen stops while no unlock result has been set, a failure with failType 4 is
        // reported. This runs on every stop, including when the app goes to the background.
        if (viewModel.getUnlockResult().getValue() == null) {
            // 开锁结果未返回
            BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
            EventTracker.create("bicy_p_dev_unlock_fail")
                    .put("orderId", String.valueOf(OrderManager.getInstance().getOrderId()))
                    .put("failType", 4)
                    .put("bleOpen", bluetoothService.isEnable() ? 1 : 0)
                    .report(getContext());
        }
    }

    @Override
    public void onStart() {
        log("onStart start");
        long time = System.currentTimeMillis();

        super.onStart();
        BlueToothSNData blueToothSNData = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The SN data is read only when the key exists; otherwise null is passed to unlock.
            if (arguments.containsKey("key_unlocking_sn_data")) {
                blueToothSNData = (BlueToothSNData) arguments.getSerializable("key_unlocking_sn_data");
            }
        }
        // Runs on every start, so returning to the screen issues the unlock request again.
        viewModel.unlock(getContext(), blueToothSNData);
        log("onStart end, cost " + (System.currentTimeMillis() - time));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.stopTimer();
        viewModel.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onViewCreated but removed only here, so it stays
        // registered after the view is destroyed until the fragment itself is destroyed.
        unregisterUnlockReceiver();
    }

    private void initProgressBar() {
        final String hintFormat = getString(R.string.bh_unlocking_progress_hint);
        processHintView = (TextView) findView(R.id.unlock_process_hint);
        progressBar = (UnlockingProgressBar) findView(R.id.unlock_process_bar);
        progressBar.setOnCompleteListener(new UnlockingProgressBar.ProgressListener() {
            @Override
            public void onProgressComplete() {
                // Navigation to the timeout route is posted to the UI thread rather than run
                // directly inside the progress callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteManager.unlockTimeoutRoute().navigate((Bundle) null);
                    }
                });
            }

            @Override
            public void onProgressReached(int progress) {
                // Only the exact value 60 starts the second phase toward 90, so this depends on
                // onProgressReached reporting 60 itself.
                if (progress == 60) {
                    progressBar.animateTo(90, 20);
                }
            }

            @Override
            public void onProgressTick(int progress) {
                // Each tick rebuilds the hint from the format string and the current integer
                // progress.
                processHintView.setText(String.format(hintFormat, progress));
            }
        });

        infoView = (ImageView) findView(R.id.info_view);
    }

    private void loadInfoImage() {
        String url = ConfigManager.getInstance().getUnlockingInfoImageUrl();
        // An empty configured URL falls back to the bundled drawable. A cached URL loads directly,
        // with the drawable as placeholder. An uncached URL shows the drawable now and only
        // preloads the remote image, so it appears on a later visit.
        if (TextUtils.isEmpty(url)) {
            infoView.setImageResource(R.drawable.bh_unlock_progress_info);
            return;
        }

        ImageLoader loader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
        if (loader.isCached(url)) {
            loader.load(url, R.drawable.bh_unlock_progress_info, infoView);
        } else {
            infoView.setImageResource(R.drawable.bh_unlock_progress_info);
            loader.preload(url);
        }
    }

    @Override
    protected Animator onCreateAnimator(boolean animatorOpen) {
        // Returning null supplies no custom transition animator for this fragment.
        return null;
    }

    @Override
    public void onResume() {
        log("onResume start");
        long time = System.currentTimeMillis();

        super.onResume();
        // Runs on every resume, so each return to the screen asks the bar to animate toward 60
        // again.
        progressBar.animateTo(60, 6);
        log("onResume end, cost " + (System.currentTimeMillis() - time));
    }

    @Override
    protected boolean isSavedStateEnabled() {
        return true;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returning true tells the base class that back presses are intercepted on this screen.
        return true;
    }
}
