/*
 * Serializable holder for four UTM strings that can only be filled through the nested builder, as
 * the fields are private with no setters. toString renders every field, nulls included, for
 * logging.
 */
package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

public class DidipayUtmInfo implements Serializable {

    private String app;
    private String scene;   // 支付场景，如礼品卡支付、寄存包支付等。
    private String channel; // 根据应用存放的渠道平台。
    private String channelId;  // 分类站、打包等唯一码

    @Override
    public String toString() {
        return "DidipayUtmInfo{" +
                "app=" + app +
                ", scene=" + scene +
                ", channel=" + channel +
                ", channelId=" + channelId +
                "}";
    }

    public static final class DidipayUtmInfoBuilder {

        /**
         * The builder changes this single instance and build returns that same object, so setters
         * called after build still change the returned info.
         */
        private DidipayUtmInfo info = new DidipayUtmInfo();

        public DidipayUtmInfoBuilder() {

        }

        public DidipayUtmInfoBuilder setApp(String val) {
            info.app = val;
            return this;
        }

        public DidipayUtmInfoBuilder setScene(String val) {
            info.scene = val;
            return this;
        }

        public DidipayUtmInfoBuilder setChannel(String val) {
            info.channel = val;
            return this;
        }

        public DidipayUtmInfoBuilder setChannelId(String val) {
            info.channelId = val;
            return this;
        }

        /**
         * Fields never set stay null.
         */
        public DidipayUtmInfo build() {
            return info;
        }
    }

}
