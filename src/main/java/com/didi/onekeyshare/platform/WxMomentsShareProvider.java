/*
 * Empty @ServiceInfo marker implementing ResultMarker, declaring no members of its own.
 */
package com.didi.onekeyshare.platform;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import com.didi.sdk.push.result.ResultMarker;

@ServiceInfo
public class WxMomentsShareProvider implements ResultMarker {
}
