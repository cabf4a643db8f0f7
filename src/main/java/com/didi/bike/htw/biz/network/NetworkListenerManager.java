/*
 * Keeps a list of network-change listeners and registers a single connectivity broadcast receiver
 * while the list is non-empty. Adding the first listener registers the receiver, and removing the
 * last one unregisters it. Each connectivity broadcast is turned into a yes/no availability value
 * and sent to every listener.
 */
package com.didi.bike.htw.biz.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.foundation.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:网络变化监听管理类
 *
 */

public class NetworkListenerManager {
    /**
     * The state argument is NetworkUtil.isAvailable at the time of the broadcast.
     */
    public interface NetworkChangeListener {
        void networkChanged(boolean state);
    }

    private NetworkListenerManager() {
    }

    private static class Holder {
        private static NetworkListenerManager INSTANCE = new NetworkListenerManager();
    }

    public static NetworkListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The same listener can be added twice; remove() takes out one occurrence per call.
     */
    private List<NetworkChangeListener> mListeners = new ArrayList<>();

    public void registerNetworkListeners(Context context, NetworkChangeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        // Registration happens when the list holds exactly one listener after the add; exceptions
        // from registerReceiver are swallowed.
        if (mListeners.size() == 1) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(mBroadcastReceiver, filter);
            } catch (Exception e) {
            }

        }
    }

    public void unregisterNetworkListeners(Context context, NetworkChangeListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
        // Unregisters once no listeners remain; exceptions such as the IllegalArgumentException
        // for an unregistered receiver are swallowed.
        if (CollectionUtil.isEmpty(mListeners)) {
            try {
                context.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
        }
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                notifyNetworkAvailable(NetworkUtil.isAvailable(context));
            }
        }
    };

    private void notifyNetworkAvailable(boolean state) {
        if (CollectionUtil.isEmpty(mListeners)) {
            return;
        }
        // Iterating a copy lets a listener register or unregister inside its callback without a
        // ConcurrentModificationException.
        List<NetworkChangeListener> listeners = new ArrayList<>(mListeners);
        for (NetworkChangeListener listener : listeners) {
            listener.networkChanged(state);
        }
    }
}
