package com.didichuxing.bigdata.dp.locsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes a location source's status changes (provider name and status code) on to those who
 * registered for them; the location manager registers itself and tells its listeners.
 */
public class StatusBroadcastManager {

    public interface StatusReceiver {
        void onStatus(String provider, int status);
    }

    private static final StatusBroadcastManager INSTANCE = new StatusBroadcastManager();

    private final List<StatusReceiver> mReceivers = new CopyOnWriteArrayList<>();

    private StatusBroadcastManager() {
    }

    public static StatusBroadcastManager getInstance() {
        return INSTANCE;
    }

    public void register(StatusReceiver receiver) {
        if (receiver != null && !mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void unregister(StatusReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void broadcastStatus(String provider, int status) {
        for (StatusReceiver receiver : mReceivers) {
            receiver.onStatus(provider, status);
        }
    }
}
