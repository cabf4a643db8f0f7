/*
 * Push service contract that is initialized through init and registers or unregisters PushListener
 * instances, and it declares two topic identifier strings.
 */
package com.didi.bike.services.push;

import com.didi.bike.services.Service;

/**
 * Des:推送服务
 */

public interface PushService extends Service {

    String TOPIC_BH = "4353";
    String TOPIC_HTW = "4354";

    void init();

    void registerListener(PushListener pushListener);

    void unRegisterListener(PushListener pushListener);
}
