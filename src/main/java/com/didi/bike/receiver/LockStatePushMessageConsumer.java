/*
 * Adapts a push listener to a string consumer. The constructor fixes the message type, topic and
 * consumer, and the getters report the type and topic. Each received message is traced with its
 * type, logged, and then handed unchanged to the consumer.
 */
package com.didi.bike.receiver;

import androidx.core.util.Consumer;

import com.didi.bike.ammox.biz.push.PushListener;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.biz.constant.BikeTrace;

public final class LockStatePushMessageConsumer implements PushListener {
    private static final String TAG = LockStatePushMessageConsumer.class.getSimpleName();

    private final int messageType;
    private final String topic;
    private final Consumer<String> consumer;

    public LockStatePushMessageConsumer(int messageType, String topic, Consumer<String> consumer) {
        this.messageType = messageType;
        this.topic = topic;
        this.consumer = consumer;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public void onReceive(String content) {
        // track 根据推送消息触发请求次数
        BikeTrace.Builder("tech_trig_by_push")
                .addParams("msg_type", messageType)
                .send();
        AmmoxTechService.getLogService().logd(TAG, "Query order status triggered by push message: " + messageType);
        consumer.accept(content);
    }
}
