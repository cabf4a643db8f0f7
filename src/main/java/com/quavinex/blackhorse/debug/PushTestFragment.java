/*
 * Debug screen for switching push channels and watching the push connection. Click listeners flip
 * static flags and call PushClient to stop or start push, then setButton relabels the buttons from
 * those flags. The floating button instead toggles the DebugBanner overlay. When DPushService is
 * available, a Timer posts a status refresh to the UI once a second, and finish cancels it.
 * Because the flags are static, they keep their values across instances of this screen for as long
 * as the process lives.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.sdk.push.PushClient;
import com.quavinex.blackhorse.baseservice.debug.DebugBanner;
import com.quavinex.blackhorse.baseservice.impl.push.DPushService;

import java.util.Timer;
import java.util.TimerTask;

public class PushTestFragment extends DebugBaseFragment {

    private TextView dpush_status;
    private Button dpush_bt;
    private Button mipush_bt;
    private Button gpush_bt;
    private Button floating_bt;

    /**
     * These flags are the only record of each toggle's state and are never read back from the push
     * client. They start as enabled, enabled and floating-off, and because they are static they
     * survive closing and reopening the screen.
     */
    private static boolean isMiEnable = true;
    private static boolean isDEnable = true;
    private static boolean isFloatingEnable = false;

    /**
     * Created together with the fragment and cancelled in finish. A cancelled Timer cannot
     * schedule new tasks, so every fragment instance needs its own.
     */
    private Timer timer = new Timer();

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_pushtest;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dpush_status = (TextView) view.findViewById(R.id.dpush_status);
        dpush_bt = (Button) view.findViewById(R.id.dpush_bt);
        mipush_bt = (Button) view.findViewById(R.id.mipush_bt);
        gpush_bt = (Button) view.findViewById(R.id.gpush_bt);
        floating_bt = (Button) view.findViewById(R.id.floating_bt);
        setButton();
        dpush_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without DPushService the click does nothing, not even a label change. Otherwise
                // push is stopped if the flag says it is on, or started if it says it is off, and
                // the flag is flipped only after that call.
                DPushService pushService = ServiceManager.getInstance().getService(getContext(), DPushService.class);
                if (pushService == null) {
                    return;
                }
                if (isDEnable) {
                    PushClient.getClient().stopPush();
                } else {
                    PushClient.getClient().startPush();
                }
                isDEnable = !isDEnable;
                setButton();
            }
        });
        mipush_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and the label change for this button; no push call is made.
                isMiEnable = !isMiEnable;
                setButton();
            }
        });
        gpush_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button has no state of its own and only refreshes the other two labels.
                setButton();
            }
        });
        floating_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before it is passed on, so the banner receives the new
                // state. This button's label is set here because setButton never touches it.
                isFloatingEnable = !isFloatingEnable;
                DebugBanner debugBanner = ServiceManager.getInstance().getService(getContext(), DebugBanner.class);
                debugBanner.triggleFloating(isFloatingEnable);
                if (isFloatingEnable) {
                    floating_bt.setText("点击关闭");
                } else {
                    floating_bt.setText("点击开启");
                }
            }
        });

        // Without the service the method returns before scheduling, so the status text is never
        // filled in and the timer stays idle.
        DPushService pushService = ServiceManager.getInstance().getService(getContext(), DPushService.class);
        if (pushService == null) {
            return;
        }
        // Runs first after 1000 ms and then every 1000 ms on the Timer's own thread. The work is
        // posted so that the view updates happen on the UI thread. Each tick also reapplies the
        // button labels.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (PushClient.getClient().isConnected()) {
                            dpush_status.setText("已连接");
                        } else {
                            dpush_status.setText("连接中");
                        }
                        setButton();
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Sets "点击关闭" when a flag is on and "点击开启" when it is off. It covers only the mipush and dpush
     * buttons.
     */
    private void setButton() {
        if (isMiEnable) {
            mipush_bt.setText("点击关闭");
        } else {
            mipush_bt.setText("点击开启");
        }
        if (isDEnable) {
            dpush_bt.setText("点击关闭");
        } else {
            dpush_bt.setText("点击开启");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stopping the timer here ends the per-second posts; without it they would keep targeting
        // this fragment's views after it closes.
        timer.cancel();
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
