/*
 * Listens for network broadcasts and, when a suitable connection exists, asks HWNavLogger to
 * process pending log files. Handling is throttled to once per 60 seconds per receiver instance.
 * Wi-Fi always qualifies. Mobile data qualifies only when ApolloHawaii.isHawaiiLogUsePhoneNet
 * allows it. Before API 21 the check queries the Wi-Fi and mobile network types; from API 21 on it
 * walks every network the system reports.
 */
package com.didi.hawaii.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.hawaii.log.HWNavLogger;
import com.didi.hawiinav.common.utils.ApolloHawaii;

public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Holds the time of the last handled broadcast; 0 means none has been handled yet.
     */
    private long lastReceiveTime = 0L;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (lastReceiveTime == 0L || System.currentTimeMillis() - lastReceiveTime > 60 * 1000) {
            // The timestamp is updated before the context check, so a broadcast with a null
            // context still uses up the 60-second window.
            lastReceiveTime = System.currentTimeMillis();

            if (context == null)
                return;
            int sdkInt = Build.VERSION.SDK_INT;
            ConnectivityManager manager;
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                if (manager != null) {
                    // If Wi-Fi is connected the code falls through to the flush.
                    NetworkInfo net_info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (null != net_info && net_info.isConnected()) {
                    } else {
                        if (!ApolloHawaii.isHawaiiLogUsePhoneNet())
                            return;
                        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (null == mobNetInfo || !mobNetInfo.isConnected())
                            return;
                    }

                    HWNavLogger.processPendingLogs();
                }
            } else { // API Level >= 21
                if (manager != null) {
                    // Each matching network triggers its own call, so Wi-Fi plus allowed mobile
                    // data calls processPendingLogs twice. Only the network type is checked here,
                    // not isConnected.
                    Network[] networks = manager.getAllNetworks();
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo info = manager.getNetworkInfo(networks[i]);
                        if (null != info) {
                            int type = info.getType();
                            if (type == ConnectivityManager.TYPE_WIFI)
                                HWNavLogger.processPendingLogs();
                            else if (type == ConnectivityManager.TYPE_MOBILE && ApolloHawaii.isHawaiiLogUsePhoneNet())
                                HWNavLogger.processPendingLogs();
                        }

                    }
                }
            }
        }

    }
}
