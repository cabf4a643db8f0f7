/*
 * Keeps a Bluetooth-off reminder in step with the adapter's power state. When the presenter is
 * added, it registers a receiver for adapter state-change broadcasts and then shows the tip right
 * away if Bluetooth is already off. When it is removed, it unregisters that receiver. While
 * registered, the receiver shows the tip on STATE_OFF and hides it on STATE_ON.
 */
package com.didi.bike.components.openbluetoothtips.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.components.openbluetoothtips.listener.OpenBluetoothTipsView;
import com.didi.bike.utils.BleUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

/**
 * 蓝牙未开启提醒
 */
public abstract class AbsOpenBluetoothTipsPresenter extends IPresenter<OpenBluetoothTipsView> {
    public AbsOpenBluetoothTipsPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
    }

    /**
     * This receiver is registered in onAdd and unregistered in onRemove, so it only updates mView
     * while the presenter is attached.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, the value falls back to ERROR. That reaches the default
            // branch and leaves the tip unchanged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            TechServices.getLocationService().log("AbsOpenBluetoothTipsPresenter", "bluetooth state: " + BleUtils.bluetoothStateToString(state));
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // 蓝牙关闭
                    mView.setTipsVisible(true);
                    break;
                case BluetoothAdapter.STATE_ON:
                    // 蓝牙开启
                    mView.setTipsVisible(false);
                    break;
                // Transitional states such as turning on or turning off, and ERROR, leave the tip
                // as it is.
                default:
                    break;
            }
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // A registration failure is swallowed so the component still adds, and the initial check
        // below still runs.
        try {
            mContext.registerReceiver(bluetoothReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // 刚开始进来是否提示蓝牙未打开
        if (!EasyBle.isBluetoothEnabled()) {
            mView.setTipsVisible(true);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        // Catching it keeps removal from crashing when registration in onAdd failed.
        try {
            mContext.unregisterReceiver(bluetoothReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
