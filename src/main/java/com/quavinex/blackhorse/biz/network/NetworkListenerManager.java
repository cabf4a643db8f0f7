/*
 * Shares one connectivity broadcast receiver among many listeners. A register call that leaves
 * exactly one listener registers the receiver with the given context, and an unregister call that
 * leaves the list empty unregisters it. Each connectivity broadcast is turned into a connected or
 * disconnected flag through NetworkUtil and pushed to every listener.
 */
package com.quavinex.blackhorse.biz.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkListenerManager {
    private List<NetworkChangeListener> listeners = new ArrayList<>();
    private static class Holder {
        private static NetworkListenerManager INSTANCE = new NetworkListenerManager();
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isConnected);
    }

    private NetworkListenerManager() {
    }

    public static NetworkListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void register(Context context, NetworkChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        // The receiver is registered only on the change to one listener. A null listener adds
        // nothing, so passing null with an empty list registers nothing.
        if (listeners.size() == 1) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                // 异常保护
            }
        }
    }

    public void unregister(Context context, NetworkChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
        if (CollectionUtil.isEmpty(listeners)) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch swallows that and any other failure.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                // 异常保护
            }
        }
    }

    private void dispatchNetworkChange(boolean isConnected) {
        if (!CollectionUtil.isEmpty(listeners)) {
            // 复制一份，防止分发过程中列表被修改
            List<NetworkChangeListener> temp = new ArrayList<>(listeners);
            for (NetworkChangeListener listener : temp) {
                listener.onNetworkChanged(isConnected);
            }
        }
    }

    /**
     * The same receiver instance is passed to both registerReceiver and unregisterReceiver, which
     * is how the unregister call matches it.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The flag comes from querying the network state when the broadcast arrives, not
                // from the intent extras.
                boolean result = NetworkUtil.isNetworkAvailable(context);
                dispatchNetworkChange(result);
            }
        }
    };
}
