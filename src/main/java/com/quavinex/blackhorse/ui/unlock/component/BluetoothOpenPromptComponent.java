/*
 * Slides a Bluetooth notice over the info view while Bluetooth is off, turns Bluetooth on when
 * asked, and hands the SN data to UnlockingViewModel once it comes on. a() reads the SN data and
 * registers a state receiver. a(View) parks the notice off-screen and schedules promptRunnable
 * 5000 ms later; h() restarts that wait while it is still scheduled, and f() cancels it. The
 * confirm button asks BluetoothService to enable and marks confirmPending for 3000 ms; a STATE_ON
 * broadcast inside that window forwards the data and hides the notice, and STATE_OFF shows it
 * again. g() unregisters the receiver and drops the animators and the pending reset.
 */
package com.quavinex.blackhorse.ui.unlock.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.data.order.BlueToothSNData;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.unlock.UnlockingViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseComponent;
import com.quavinex.blackhorse.ui.base.animator.LeftOutAnimator;
import com.quavinex.blackhorse.ui.base.animator.RightInAnimator;

public class BluetoothOpenPromptComponent extends BaseComponent {

    private final static long SHOW_DELAY_MS = 3000L;
    private final static long HIDE_DELAY_MS = 5000L;

    private View noticeView;
    private View infoView;

    private Animator showAnimator;
    private Animator hideAnimator;

    private BluetoothService bluetoothService;

    private UnlockingViewModel unlockingViewModel;

    private BlueToothSNData snData;

    /**
     * True from a confirm click until STATE_ON arrives, resetPendingRunnable fires or g() runs; it
     * blocks repeat clicks and is the only case in which STATE_ON forwards the SN data.
     */
    private boolean confirmPending = false;

    private Runnable resetPendingRunnable = new Runnable() {
        @Override
        public void run() {
            confirmPending = false;
        }
    };

    /**
     * Set when promptRunnable is posted in a(View) and cleared when it runs, so h() only reposts a
     * runnable that has not fired yet.
     */
    private boolean promptScheduled = false;

    private Runnable promptRunnable = new Runnable() {
        @Override
        public void run() {
            promptScheduled = false;
            // Bluetooth may have been turned on during the delay, in which case the notice is not
            // shown.
            if (bluetoothService.isEnable()) {
                return;
            }
            showPrompt();
        }
    };

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra defaults to STATE_OFF and so shows the notice; TURNING_ON and
            // TURNING_OFF match neither branch and are ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_ON) {
                // A STATE_ON without a pending confirm click, for example Bluetooth enabled from
                // system settings, leaves both the notice and the view model untouched.
                if (!isConfirmPending()) {
                    return;
                }
                // Cleared before forwarding, so a second STATE_ON broadcast cannot forward the SN
                // data again.
                confirmPending = false;
                unlockingViewModel.a(context, snData);
                hidePrompt();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                showPrompt();
            }
        }
    };

    @Override
    public void a() {
        super.a();

        Bundle bundle = l();

        unlockingViewModel = a(UnlockingViewModel.class);
        bluetoothService = ServiceManager.getInstance().getService(k(), BluetoothService.class);

        // snData stays null when the bundle lacks the key, and that null is what the receiver then
        // forwards.
        if (bundle != null && bundle.containsKey("key_unlocking_sn_data")) {
            snData = (BlueToothSNData) bundle.getSerializable("key_unlocking_sn_data");
        }
        registerReceiver();
    }

    @Override
    public void a(View container) {
        super.a(container);

        noticeView = container.findViewById(R.id.bluetooth_notice);
        infoView = container.findViewById(R.id.info_view);

        DisplayMetrics dm = k().getResources().getDisplayMetrics();
        // Starting one screen width to the right keeps the notice out of view until a
        // RightInAnimator moves it in.
        noticeView.setTranslationX(dm.widthPixels);

        TextView confirm = (TextView) container.findViewById(R.id.bluetooth_notice_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPromptShown()) {
                    // 不在显示蓝牙提示弹窗状态点击无效
                    return;
                }
                if (confirmPending) {
                    // 如果打开蓝牙操作正在等待中则无效
                    return;
                }
                if (bluetoothService.isEnable()) {
                    // 蓝牙已经打开了则无效
                    return;
                }
                // Set before asking the service, so the STATE_ON that follows a successful request
                // is accepted by the receiver.
                confirmPending = true;
                // A false result shows the permission hint, but confirmPending still stays set
                // until the reset runnable fires.
                if (!bluetoothService.a(true)) {
                    BluetoothOpenPromptComponent.this.b_(R.string.bh_bluetooth_open_permission_hint);
                }
                // SHOW_DELAY_MS, 3000 ms, bounds how long a STATE_ON broadcast counts as the
                // answer to this click.
                a(resetPendingRunnable, SHOW_DELAY_MS);
                AnalysisUtil.event("bicy_p_scan_bluetooth_ck")
                        .send(k());
            }
        });

        promptScheduled = true;
        // The first prompt waits HIDE_DELAY_MS, 5000 ms, after the views are bound.
        a(promptRunnable, HIDE_DELAY_MS);
    }

    @Override
    public void h() {
        super.h();
        if (promptScheduled) {
            b(promptRunnable);
            // Removing first keeps a single queued copy, and the 5000 ms wait starts over from
            // this call.
            a(promptRunnable, HIDE_DELAY_MS);
        }
    }

    @Override
    public void f() {
        super.f();
        // Cancels the delayed prompt but leaves promptScheduled true, so the next h() reposts it.
        b(promptRunnable);
    }

    @Override
    public void g() {
        super.g();

        unregisterReceiver();

        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator.removeAllListeners();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        b(resetPendingRunnable);
        confirmPending = false;
    }

    private void registerReceiver() {
        a.b(bluetoothStateReceiver, new String[]{BluetoothAdapter.ACTION_STATE_CHANGED});
    }

    private void unregisterReceiver() {
        a.b(bluetoothStateReceiver);
    }

    public void showPrompt() {
        // Only a notice settled at translation 0 counts as shown; part-way through a slide, a
        // fresh slide-in is built.
        if (isPromptShown()) {
            return;
        }

        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        showAnimator = new RightInAnimator(k()).d();
        showAnimator.setTarget(noticeView);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on when the slide starts, so the notice stays hidden
                // until it actually begins moving in.
                noticeView.setVisibility(View.VISIBLE);
            }
        });
        showAnimator.start();

        AnalysisUtil.event("bicy_p_scan_bluetooth_sw")
                .send(k());

        // The info view slides out to the left at the same time, with hideAnimator used for it.
        hideAnimator = new LeftOutAnimator(k()).d();
        hideAnimator.setTarget(infoView);
        hideAnimator.start();
    }

    public void hidePrompt() {
        if (!isPromptShown()) {
            return;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        // In hidePrompt the fields swap roles: showAnimator moves the notice out and hideAnimator
        // brings the info view back.
        showAnimator = new LeftOutAnimator(k()).d();
        showAnimator.setTarget(noticeView);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                noticeView.setVisibility(View.GONE);
                // If Bluetooth is off again when the slide-out finishes, the notice is brought
                // straight back.
                if (!bluetoothService.isEnable()) {
                    showPrompt();
                }
            }
        });
        showAnimator.start();
        hideAnimator = new RightInAnimator(k()).d();
        hideAnimator.setTarget(infoView);
        hideAnimator.start();
    }

    public boolean isConfirmPending() {
        return confirmPending;
    }

    public boolean isPromptShown() {
        // Exact float comparison: only a slide-in that has fully settled at translation 0 counts
        // as shown.
        return noticeView.getTranslationX() == 0f;
    }
}
