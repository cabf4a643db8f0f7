/*
 * Declares the view contract for showing or hiding the Bluetooth-off reminder.
 */
package com.didi.bike.components.openbluetoothtips.listener;

import com.didi.onecar.base.ComponentView;

/**
 * 蓝牙未开启提醒
 */
public interface OpenBluetoothTipsView extends ComponentView {
    void setTipsVisible(boolean visible);
}
