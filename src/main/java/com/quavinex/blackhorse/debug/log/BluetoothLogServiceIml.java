/*
 * Routes Bluetooth log messages by Android priority: errors go to LogHelper.e under the
 * "bluetooth" tag, infos go to LogHelper.i, and other priorities are dropped. When the stored
 * "key_bt_toast" flag is true, an error also pops a toast. attachContext must run first, because
 * both service lookups use the stored context.
 */
package com.quavinex.blackhorse.debug.log;

import android.content.Context;
import android.util.Log;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.booster.instrument.ShadowToast;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothLogService;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 蓝牙日志打印
 */
@ServiceProvider(BluetoothLogService.class)
public class BluetoothLogServiceIml implements BluetoothLogService {

    private Context context;

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void logPrint(int priority, String msg) {
        if (priority == Log.ERROR) {
            StorageService storage = ServiceManager.getInstance().getService(context, StorageService.class);
            // A missing storage service and an unset flag both mean no toast, but the error is
            // still logged below.
            if (storage != null && storage.getBoolean("key_bt_toast", false)) {

                //发错误日志报警提示框
                ToastService toastService = ServiceManager.getInstance().getService(context, ToastService.class);
                ShadowToast.show(toastService.makeToast(ToastType.Msg, msg));
            }

            //记录日志
            LogHelper.e("bluetooth", msg);
        } else if (priority == Log.INFO) {
            LogHelper.i("bluetooth", msg);
        }
    }
}
