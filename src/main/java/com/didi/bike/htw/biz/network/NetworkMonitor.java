/*
 * A process-wide singleton that passes connectivity changes on to registered listeners. Adding the
 * first listener registers a broadcast receiver for the connectivity action, and removing the last
 * one unregisters it. Each broadcast asks NetworkUtil whether a network is available and passes
 * the answer to every listener. Exceptions from registering or unregistering the receiver are
 * ignored.
 */
package com.didi.bike.htw.biz.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.didi.sdk.util.collection.CollectionUtils;
import com.didichuxing.foundation.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    private List<NetworkListener> listeners = new ArrayList<>();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public interface NetworkListener {
        void onConnectivityChanged(boolean isConnected);
    }

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                notifyListeners(NetworkUtil.isNetworkAvailable(context));
            }
        }
    };

    public void registerListener(Context context, NetworkListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        // Registers only when the list holds exactly one listener after the add, so later
        // listeners share the receiver that is already registered.
        if (listeners.size() == 1) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(connectivityReceiver,
                        filter);
            } catch (Exception e) {
            }
        }
    }

    public void unregisterListener(Context context, NetworkListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
        // Unregisters whenever the list ends up empty, even if the given listener was never in it.
        // An exception, such as the one raised for a receiver that is not registered, is
        // swallowed.
        if (CollectionUtils.isEmpty(listeners)) {
            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void notifyListeners(boolean isConnected) {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }

        // Iterates over a copy, so a listener may register or unregister during its callback
        // without a ConcurrentModificationException.
        List<NetworkListener> copyList = new ArrayList<>(listeners);

        for (NetworkListener networkListener : copyList) {
            networkListener.onConnectivityChanged(isConnected);
        }
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization
     * guarantees that only one instance is created.
     */
    private static class InstanceHolder {
        private static NetworkMonitor instance = new NetworkMonitor();
    }

}
