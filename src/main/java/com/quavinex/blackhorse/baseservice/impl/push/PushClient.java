package com.quavinex.blackhorse.baseservice.impl.push;

import com.didi.bike.services.Service;

/**
 * The push long connection as a service: start, stop and its state.
 */
public interface PushClient extends Service {

    void startPush();

    void stopPush();

    boolean isConnected();
}
