/*
 * Keeps an ordered list of push listeners and routes incoming messages to them. dispatchMessage
 * first asks the platform PushManageService, looked up with the context from attachContext,
 * whether the type is a lock-state message. Only then are the listeners whose type and topic both
 * match called, in registration order.
 */
package com.didi.bike.ammox.biz.push;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.push.PushManageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  推送
 */
@ServiceProvider(priority = 8, value = PushService.class)
public class PushServiceImpl implements PushService {

    private Context mContext;
    /**
     * Kept in registration order; registerListener checks with equals, so each listener appears at
     * most once.
     */
    private final List<PushListener> pushListeners = new ArrayList<>();

    public PushServiceImpl() {
    }

    @Override
    public void init() {

    }

    @Override
    public void registerListener(PushListener pushListener) {
        if (!pushListeners.contains(pushListener)) {
            pushListeners.add(pushListener);
        }
    }

    @Override
    public void unRegisterListener(PushListener pushListener) {
        pushListeners.remove(pushListener);
    }

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDetach() {

    }

    /**
     * Returns true for any recognised lock-state type even when no listener matches, and false
     * when the service is absent or rejects the type. Objects.equals lets a null topic match only
     * a listener whose getTopic returns null.
     */
    public Boolean dispatchMessage(int messageType, String msgTopic, String message) {
        PushManageService pushManageService = ServiceManager.getInstance().getService(mContext, PushManageService.class);
        if (pushManageService != null && pushManageService.isLockStateMessage(messageType)) {
            for (PushListener listener : pushListeners) {
                if (listener.getMessageType() == messageType
                        && Objects.equals(msgTopic, listener.getTopic())) {
                    listener.onReceive(message);
                }
            }
            return true;
        }
        return false;
    }
}
