/*
 * Turns connectivity and Wi-Fi state broadcasts into callbacks on two optional listeners. Loss of
 * connectivity is reported only after a one-second delay, which a later "available" broadcast
 * cancels. Wi-Fi state changes are reported at once. The owner sets the listeners before
 * registering the receiver, and UpdateManager sets only the Wi-Fi listener.
 */
package com.quavinex.blackhorse.biz.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.didi.sdk.util.FastClickUtils;
import com.didi.sdk.util.HandlerUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnectivityChange(boolean isOn);
    }

    public interface WifiChangeListener {
        void onWifiChange(boolean isWifi);
    }

    private ConnectivityListener connectivityListener;
    private WifiChangeListener wifiListener;

    // 网络不可用时延迟1秒通知断开
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            connectivityListener.onConnectivityChange(false);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                if (connectivityListener != null) {
                    if (FastClickUtils.isNetworkAvailable(context)) {
                        HandlerUtils.removeCallbacks(timeoutTask);
                        connectivityListener.onConnectivityChange(true);
                    } else {
                        HandlerUtils.postDelayed(timeoutTask, 1000L);
                    }
                }
                break;
            case "android.net.wifi.STATE_CHANGE":
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (wifiListener != null) {
                    // Reports true only when the Wi-Fi NetworkInfo state is exactly CONNECTED, so
                    // connecting or disconnecting states count as false.
                    wifiListener.onWifiChange(NetworkInfo.State.CONNECTED.equals(info.getState()));
                }
                break;
            default:
                break;
        }
    }

    public void setConnectivityListener(ConnectivityListener connectivityListener) {
        this.connectivityListener = connectivityListener;
    }

    public void setWifiListener(WifiChangeListener wifiListener) {
        this.wifiListener = wifiListener;
    }
}
