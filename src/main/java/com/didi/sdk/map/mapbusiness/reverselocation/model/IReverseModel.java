/*
 * Declares one operation that starts a reverse-geocoding request and delivers its ReverseResult
 * through an RPC callback.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.model;

import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didichuxing.foundation.rpc.RpcService;

public interface IReverseModel {

    Object fetchReverseLocation(ReverseParam param, RpcService.Callback<ReverseResult> callback);
}
