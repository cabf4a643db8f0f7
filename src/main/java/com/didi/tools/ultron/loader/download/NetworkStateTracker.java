/*
 * Watches the device's connectivity and pushes NetworkState snapshots to registered listeners.
 * From API 24 it uses a default-network callback; on older systems it uses a CONNECTIVITY_ACTION
 * broadcast receiver. Adding the first listener takes a snapshot and starts tracking, and removing
 * the last one stops it. Every system event rebuilds a full snapshot and hands it to setState,
 * which notifies listeners only when the snapshot differs from the previous one. mLock guards the
 * listener set and current state, and listeners are called while that lock is held.
 */
package com.didi.tools.ultron.loader.download;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class NetworkStateTracker {

    /**
     * The application context is used so registration is not tied to a shorter-lived context; the
     * receiver is registered and unregistered on this same object.
     */
    @SuppressWarnings("WeakerAccess")
    protected final Context mAppContext;
    private final ConnectivityManager mConnectivityManager;

    /**
     * Guards mListeners and mCurrentState in addListener, removeListener and setState;
     * startTracking and stopTracking do not take it themselves.
     */
    private final Object mLock = new Object();
    /**
     * A set makes duplicate adds no-ops, and the linked order means listeners are notified in the
     * order they were added.
     */
    private final Set<StateListener<NetworkState>> mListeners =
            new LinkedHashSet<>();
    /**
     * Only one of these two fields is created, chosen in the constructor by the same API check
     * that startTracking and stopTracking use.
     */
    private NetworkStateCallback mNetworkCallback;
    private NetworkStateBroadcastReceiver mBroadcastReceiver;
    @SuppressWarnings("WeakerAccess, CanBeFinal")
    NetworkState mCurrentState;

    /**
     * The interface of state changes listener, similar observer.
     * Implement this interface to receive the state changes of any object who can
     * dispatch states.
     *
     * @param <T> The type of states for listener to handle.
     */
    public interface StateListener<T> {
        /**
         * Called to receive new state.
         *
         * @param newState The new state to dispatch.
         */
        void onStateChanged(T newState);
    }


    public NetworkStateTracker(Context ctx) {
        mAppContext = ctx.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) mAppContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (isNetworkCallbackSupported()) {
            mNetworkCallback = new NetworkStateCallback();
        } else {
            mBroadcastReceiver = new NetworkStateBroadcastReceiver();
        }
    }

    public void addListener(StateListener<NetworkState> l) {
        synchronized (mLock) {
            // A listener that is already registered gets no second initial callback.
            if (!mListeners.add(l)) {
                return;
            }
            // Only the first listener triggers a fresh snapshot and registration; later listeners
            // receive the cached state.
            if (mListeners.size() == 1) {
                // Get the initial network state.
                mCurrentState = getInitialState();
                startTracking();
            }
            l.onStateChanged(mCurrentState);
        }
    }

    public void removeListener(StateListener<NetworkState> l) {
        synchronized (mLock) {
            // Removing an unknown listener does nothing. After the last one goes, mCurrentState is
            // kept, but the next first add replaces it.
            if (!mListeners.remove(l)) {
                return;
            }
            if (mListeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public NetworkState getInitialState() {
        return getActiveNetworkState();
    }

    public void startTracking() {
        if (isNetworkCallbackSupported()) {
            try {
                // Failures are swallowed, so tracking may silently not start; listeners still
                // receive the initial snapshot.
                mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException | SecurityException e) {
                // ignored
            }

        } else {
            mAppContext.registerReceiver(mBroadcastReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stopTracking() {
        if (isNetworkCallbackSupported()) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException | SecurityException e) {
                // ignored
            }
        } else {
            // Unlike the callback branch, no exception is caught here, so start and stop calls
            // must stay paired.
            mAppContext.unregisterReceiver(mBroadcastReceiver);
        }
    }


    private static boolean isNetworkCallbackSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    NetworkState getActiveNetworkState() {
        // Get active network info and state.
        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected. isNotRoaming below is also false in that case,
        // so the snapshot is (false, validated, metered, false).
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        boolean isValidated = isActiveNetworkValidated();
        boolean isMetered = isActiveNetworkMetered(mConnectivityManager);
        boolean isNotRoaming = activeNetworkInfo != null && !activeNetworkInfo.isRoaming();

        return new NetworkState(isConnected, isValidated, isMetered, isNotRoaming);
    }

    public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
        // Before API 16, a missing network is treated as metered. Wi-Fi, Ethernet and Bluetooth
        // count as unmetered, and any other type, such as mobile, counts as metered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return cm.isActiveNetworkMetered();
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return true;
            }

            int networkType = activeNetwork.getType();
            return networkType != ConnectivityManager.TYPE_WIFI
                    && networkType != ConnectivityManager.TYPE_ETHERNET
                    && networkType != ConnectivityManager.TYPE_BLUETOOTH;
        }
    }

    private boolean isActiveNetworkValidated() {
        // Below API 23 validation is always reported false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        Network activeNetwork = mConnectivityManager.getActiveNetwork();
        NetworkCapabilities nc = mConnectivityManager.getNetworkCapabilities(activeNetwork);
        // Null capabilities, for example when there is no active network, give false.
        return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public void setState(NetworkState newState) {
        synchronized (mLock) {
            // The identity check also covers both values being null. equals compares the four
            // flags, so repeated events with an unchanged state notify no one.
            if (mCurrentState == newState || (mCurrentState != null && mCurrentState
                    .equals(newState))) {
                return;
            }
            mCurrentState = newState;
            // Notification iterates over a copy, so a listener that adds or removes listeners
            // during the callback cannot disturb the loop.
            List<StateListener<NetworkState>> listenerList = new ArrayList<>(mListeners);
            for (StateListener<NetworkState> listener : listenerList) {
                listener.onStateChanged(mCurrentState);
            }
        }
    }

    /**
     * The state of the network.
     */
    public static class NetworkState {
        private boolean mIsConnected;
        private boolean mIsValidated;
        private boolean mIsMetered;
        private boolean mIsNotRoaming;

        @SuppressWarnings("WeakerAccess")
        public NetworkState(boolean isConnected, boolean isValidated,
                            boolean isMetered, boolean isNotRoaming) {
            mIsConnected = isConnected;
            mIsValidated = isValidated;
            mIsMetered = isMetered;
            mIsNotRoaming = isNotRoaming;
        }

        public boolean isConnected() {
            return mIsConnected;
        }

        public boolean isValidated() {
            return mIsValidated;
        }

        public boolean isMetered() {
            return mIsMetered;
        }

        public boolean isNotRoaming() {
            return mIsNotRoaming;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof NetworkState)) {
                return false;
            }

            NetworkState other = (NetworkState) obj;
            return mIsConnected == other.mIsConnected
                    && mIsValidated == other.mIsValidated
                    && mIsMetered == other.mIsMetered
                    && mIsNotRoaming == other.mIsNotRoaming;
        }

        @Override
        public int hashCode() {
            // Each flag sets its own hex digit, so all 16 combinations hash differently, e.g.
            // connected and metered gives 0x101 = 257.
            int hash = 0;
            if (mIsConnected) {
                hash += 1;
            }
            if (mIsValidated) {
                hash += 0x10;
            }
            if (mIsMetered) {
                hash += 0x100;
            }
            if (mIsNotRoaming) {
                hash += 0x1000;
            }
            return hash;
        }

        @Override
        public String toString() {
            // Prints, for example, "[ Connected=true Validated=false Metered=true NotRoaming=true
            // ]".
            return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                    mIsConnected, mIsValidated, mIsMetered, mIsNotRoaming);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // The passed network is ignored. State is recomputed for whatever network is now
            // active, and setState drops events that change nothing.
            setState(getActiveNetworkState());
        }

        @Override
        public void onLost(Network network) {
            setState(getActiveNetworkState());
        }
    }

    private class NetworkStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or action are ignored, as are actions other than
            // CONNECTIVITY_ACTION.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                setState(getActiveNetworkState());
            }
        }
    }

}
