/*
 * Service contract for registering push listeners, plus topic strings a listener can return from
 * getTopic.
 */
package com.didi.bike.ammox.biz.push;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

/**
 *  推送
 */
@ServiceCollection
public interface PushService extends AmmoxService {

    String TOPIC_BH = "4353";
    String TOPIC_HTW = "4354";

    void init();

    void registerListener(PushListener listener);

    void unRegisterListener(PushListener listener);
}
