/*
 * Shared base for the lock-related riding components. It reads the experiment flag that controls
 * lock-bike Bluetooth and sends analytics events for lock-channel changes and riding pushes. It
 * also splits the screen width into left and right column widths, kept in fields. Subclasses call
 * computeWidths before reading leftWidth or rightWidth, then apply the values with setViewWidth.
 */
package com.quavinex.blackhorse.ui.riding.component;

import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.ui.base.BaseComponent;
import com.didi.bike.utils.PixUtil;

public class BaseLockComponent extends BaseComponent {

    protected static final int TIMEOUT_MILLIS = 5000;

    /**
     * 不显示蓝牙开关
     */
    public static final int TYPE_NONE = 0;
    /**
     * These codes match the type values documented on reportBleChange, where 0 (TYPE_NONE) means
     * no Bluetooth switch is shown.
     */
    public static final int TYPE_BLE = 1;
    public static final int TYPE_NFC = 2;
    public static final int TYPE_QR = 3;

    public static final int STATE_LOCKED = 1;
    public static final int STATE_UNLOCKING = 2;
    public static final int STATE_UNLOCKED = 3;

    /**
     * Zero means not yet computed, and computeWidths relies on that.
     */
    protected int leftWidth;
    protected int rightWidth;

    /**
     * 锁车蓝牙灰度实验是否打开
     */
    protected boolean isLockBleExperimentEnabled() {
        return ServiceManager.getInstance().getService(getContext(), ExperimentService.class).hasExperiment("hm_show_lock_bike_ble");
    }

    /**
     * 锁车蓝牙状态变化统计
     *
     * @param state   状态
     * @param locking 是否正在锁车
     * @param type    类型
     *                0 不显示蓝牙开关
     *                1 蓝牙锁车
     *                2 nfc锁车
     *                3 扫码
     */
    public void reportBleChange(int state, boolean locking, int type) {
        AnalysisUtil.event("bicy_p_dev_ble_change")
                .add("state", state)
                .add("type", type)
                .add("locking", locking)
                .send(getContext());
    }

    /**
     * 锁车蓝牙推送展示统计
     *
     * @param type 类型
     */
    public void reportRidingPush(int type) {
        AnalysisUtil.event("bicy_p_dev_riding_push")
                .add("type", type)
                .send(getContext());
    }

    protected void computeWidths() {
        // The widths are recomputed only while either one is still zero, so they are computed once
        // and then cached. For example, with widthPixels 1080 and 60dp equal to 180px at density
        // 3, totalWidth is 900, leftWidth is 900*2/5 = 360 and rightWidth is 540.
        if (leftWidth == 0 || rightWidth == 0) {
            // 屏幕宽度减去边距后,按 2:3 分给左右两部分
            int totalWidth = getContext().getResources().getDisplayMetrics().widthPixels
                    - PixUtil.dp2px(getContext(), 60.0F);

            leftWidth = totalWidth * 2 / 5;
            // The right side takes the remainder, so the two widths always add up to totalWidth
            // even when the integer division rounds down.
            rightWidth = totalWidth - leftWidth;
        }
    }

    protected void setViewWidth(View v, int width) {
        // The view must already have layout params. Passing them back through setLayoutParams
        // makes the new width trigger a relayout.
        final ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        v.setLayoutParams(lp);
    }

}
