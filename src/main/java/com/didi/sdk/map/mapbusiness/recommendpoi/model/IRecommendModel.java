/*
 * Contract for fetching recommended points of interest: a RecommendParam goes in and a
 * RecommendResult comes back through an RPC callback.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.model;

import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendParam;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendResult;
import com.didichuxing.foundation.rpc.RpcService;

public interface IRecommendModel {

    void fetchRecommendPoi(RecommendParam param, RpcService.Callback<RecommendResult> callback);

}
