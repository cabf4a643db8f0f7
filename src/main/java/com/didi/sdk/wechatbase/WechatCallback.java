package com.didi.sdk.wechatbase;

/**
 * A {@link DiDiWxEventHandler} under the name the payment pages register with
 * {@link WechatCallbackHolder} and {@link WechatCallbackRegistry}.
 */
public interface WechatCallback extends DiDiWxEventHandler {
}
