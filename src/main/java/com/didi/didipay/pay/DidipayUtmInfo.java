/*
 * Holds the app, scene, channel and channel id that go with a pay flow. Values are set through the
 * Builder, and afterwards only the channel can change, through setChannel. It is Serializable
 * because it is carried inside the pay params.
 */
package com.didi.didipay.pay;

import java.io.Serializable;

/**
 * 支付流程携带的utm信息
 */
public class DidipayUtmInfo implements Serializable {

    private String app;
    private String scene;
    private String channel;
    private String channelId;

    public String getApp() {
        return app;
    }

    public String getScene() {
        return scene;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {return channelId;}

    /**
     * The only setter on a built instance; the pay flow uses it to stamp the checkstand channel.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "DidipayUtmInfo{" +
                "app=" + app +
                ", scene=" + scene +
                ", channel=" + channel +
                ", channelId=" + channelId +
                '}';
    }

    /**
     * Fills a single instance that build returns without copying, so setter calls made on the
     * builder after build also change the object already returned.
     */
    public static final class Builder {
        private DidipayUtmInfo utmInfo = new DidipayUtmInfo();

        public Builder setApp(String app) {
            utmInfo.app = app;
            return this;
        }

        public Builder setScene(String scene) {
            utmInfo.scene = scene;
            return this;
        }

        public Builder setChannel(String channel) {
            utmInfo.channel = channel;
            return this;
        }

        public Builder setChannelId(String channelId) {
            utmInfo.channelId = channelId;
            return this;
        }

        public DidipayUtmInfo build() {
            return this.utmInfo;
        }
    }
}
