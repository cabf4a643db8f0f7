// Replacement for the push SDK's channel manager (its package came without files): hands the
// topic listeners to the push services (the PushService providers, which take the listeners of
// their own channel) and reaches the app's own channel through the listener it set.
package com.didi.sdk.push.manager;

import com.didi.sdk.push.api.PushService;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private DiDiPushListener diDiPushListener;
    private List<PushService> services;

    private DPushManager() {
    }

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDiDiPushListener(DiDiPushListener listener) {
        diDiPushListener = listener;
    }

    public synchronized DiDiPushListener getDiDiPushListener() {
        return diDiPushListener;
    }

    public void registerPush(DPushLisenter listener) {
        if (listener == null) {
            return;
        }
        for (PushService service : services()) {
            service.registerPush(listener);
        }
    }

    public void unregisterPush(DPushLisenter listener) {
        if (listener == null) {
            return;
        }
        for (PushService service : services()) {
            service.unregisterPush(listener);
        }
    }

    private synchronized List<PushService> services() {
        if (services == null) {
            services = new ArrayList<>();
            for (PushService service : ServiceLoader.load(PushService.class)) {
                services.add(service);
            }
        }
        return services;
    }
}
