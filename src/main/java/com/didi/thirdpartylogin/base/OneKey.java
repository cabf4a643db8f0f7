/*
 * Names each carrier one-key login supplier by its channel string; only one supplier is listed.
 */
package com.didi.thirdpartylogin.base;

/**
 * The carriers' one-key login suppliers.
 */
public enum OneKey {
    CHANNEL_ONE_KEY_ALI("oneKeyAli");

    private final String channel;

    OneKey(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
