/*
 * Defines the map business calls: reverse geocoding of a ReverseParam, optionally through a
 * caller-supplied IReverseModel, and recommended POIs for a RecommendParam. Both report their
 * results asynchronously through listeners.
 */
package com.didi.sdk.map.mapbusiness;

import android.content.Context;

import com.didi.sdk.map.mapbusiness.recommendpoi.IRecommendListener;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendParam;
import com.didi.sdk.map.mapbusiness.reverselocation.IReverseListener;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.model.IReverseModel;

public interface IDidiMapBusinessApi {
	void fetchReverseLocation(Context context, ReverseParam p, IReverseListener l);

	void fetchReverseLocation(Context context, ReverseParam p, IReverseListener l, IReverseModel model);

	void fetchRecommendPoi(Context context, RecommendParam param, IRecommendListener listener);
}
