/*
 * Push listener: typed messages go to onReceive and topics from other channels to onReceiveOther,
 * and the type getters name what it listens for.
 */
package com.quavinex.blackhorse.baseservice.push;

/**
 * 单车消息监听器
 */
public interface MessageListener<T> {

    void onReceive(T message);

    void onReceiveOther(String topic, boolean isTranferPush);

    /**
     * 监听消息类型,非其他通道时必传
     */
    int getMessageType();

    /**
     * 监听消息类型 传输类型，1、msg 2、其他先默认为1
     */
    int getPayloadType();
}
