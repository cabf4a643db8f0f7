/*
 * Provides the BluetoothService on top of LockKit and EasyBle and hands out one cached BTClient
 * per channel. attachContext must run before init and getClient, since both use the stored
 * context. init sets up LockKit with a retry policy and, in debuggable builds only, forwards
 * Bluetooth library logs to the tech log service.
 */
package com.quavinex.blackhorse.baseservice.impl.bluetooth;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.LogCallback;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.htw.bluetooth.HTWBluetoothRetryPolicy;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.bluetooth.Client;
import com.quavinex.blackhorse.btcontroller.BTController;
import com.quavinex.blackhorse.btcontroller.BTControllerFactory;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(BluetoothService.class)
public class BluetoothServiceImpl implements BluetoothService {

    private static final String TAG = "BluetoothServiceImpl";
    private Context mContext;
    /**
     * One client per channel number. Entries are never removed, so repeated getClient calls for a
     * channel return the same instance.
     */
    private Map<Integer, Client> clients = new HashMap<>();

    @Override
    public void attachContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void init() {
        LockKit.init(mContext);
        //更改BleTask的重试策略
        LockKit.setTaskPolicy(new HTWBluetoothRetryPolicy());
        if (SystemUtil.isDebuggable(mContext)) {
            BleLogHelper.setLogCallback(new LogCallback() {
                @Override
                public void onLogReceived(int level, String message) {
                    // Only log levels above 2 are forwarded; lower levels are dropped.
                    if (level > 2) {
                        AmmoxTechService.getLogService().logd("bluetooth", message);
                    }
                }
            });
        }
    }

    @Override
    public boolean isAvailable() {
        return EasyBle.isBleSupport();
    }

    @Override
    public boolean isEnable() {
        // Support is checked first, so the enabled state is queried only on devices that support
        // BLE.
        return isAvailable() && EasyBle.isBleEnable();
    }

    @Override
    public boolean setEnable(boolean enable) {
        try{
            if (enable) {
                return EasyBle.enableBle();
            } else {
                return EasyBle.disableBluetooth();
            }
        }catch (SecurityException e){
            LogHelper.e(TAG, e.toString());
            return false;
        }

    }

    @Override
    public Client getClient(int channel) {
        Client client = clients.get(channel);
        if (client == null) {
            // The controller for a channel is created only on the first request for that channel.
            BTController controller = BTControllerFactory.createController(mContext, channel);
            client = new BTClient(controller);
            clients.put(channel, client);
        }
        return client;
    }
}
