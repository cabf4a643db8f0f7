/*
 * Implements the map business API by passing reverse-location and recommended-POI requests to
 * model objects and relaying their ResultCallback outcomes to the caller's listeners.
 * Reverse-location calls forward success and failure unchanged. The recommendation path also
 * records RecommendTrack events at each stage: request sent, response received, response validated
 * or failed. The three-argument reverse call builds a ReverseModel and feeds into the
 * four-argument overload, which lets a caller supply its own model. On invalid input each method
 * returns without notifying the listener.
 */
package com.didi.sdk.map.mapbusiness;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.map.mapbusiness.recommendpoi.IRecommendListener;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendParam;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendResult;
import com.didi.sdk.map.mapbusiness.recommendpoi.model.IRecommendModel;
import com.didi.sdk.map.mapbusiness.recommendpoi.model.RecommenModel;
import com.didi.sdk.map.mapbusiness.recommendpoi.track.RecommendTrack;
import com.didi.sdk.map.mapbusiness.reverselocation.IReverseListener;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.model.IReverseModel;
import com.didi.sdk.map.mapbusiness.reverselocation.model.ReverseModel;

import java.io.IOException;
import java.util.ArrayList;

public class DidiMapBusinessApiImpl implements IDidiMapBusinessApi {
	@Override
	public void fetchReverseLocation(final Context context,final ReverseParam param,
			final IReverseListener listener) {
		if (context == null || param == null) {
			return;
		}
		IReverseModel model = new ReverseModel(context);
		fetchReverseLocation(context,param, listener, model);
	}

	/**
	 * A null listener is allowed here: the model request still runs and its results are discarded.
	 */
	@Override
	public void fetchReverseLocation(Context context, ReverseParam param, final IReverseListener listener,IReverseModel model) {
		if (context == null || param == null || model == null) {
			return;
		}
		model.fetchReverseLocation(param, new ResultCallback<ReverseResult>() {
			@Override
			public void success(final ReverseResult data) {
				if (listener != null) {
					listener.onSuccess(data);
				}
			}

			@Override
			public void failure(final IOException e) {
				if (listener != null) {
					listener.onFail(e);
				}
			}
		});
	}

	@Override
	public void fetchRecommendPoi(final Context context, final RecommendParam param, final IRecommendListener listener) {
		// A missing param or listener is tracked, with flags showing which one was null, before
		// the context check; a null context returns silently with no tracking.
		if (param == null || listener == null) {
			RecommendTrack.trackSendError(param == null, listener == null);
			return;
		}
		if (context == null) {
			return;
		}

		RecommendTrack.trackSendRequire();
		RecommendTrack.trackDebugKey(param.deviceId);

		IRecommendModel model = new RecommenModel(context);
		model.fetchRecommendPoi(param, new ResultCallback<RecommendResult>() {
			@Override
			public void success(final RecommendResult data) {
				// A successful call with no body counts as both a receive error and a request
				// failure, and the listener gets neither callback.
				if (data == null) {
					RecommendTrack.trackReceiveError("responsedata", 2);
					RecommendTrack.trackRequireFail("no data");
					return;
				}
				RecommendTrack.trackRequireSuccess();

				final ArrayList<Address> addrList = data.getAddressList();
				// Input-box recommendation: the first address must exist and have a display name
				// before the listener is told, and each rejection is tracked with its reason.
				if (data.pushtop == RecommendResult.PUSHTOP_INPUT) { // 输入框推荐
					RecommendTrack.trackReceive(param.productid, data.pushtop);
					if (addrList == null || addrList.isEmpty()) {
						RecommendTrack.trackReceiveError("addrList_empty", 2);
						return;
					}

					final Address recommendAddress = addrList.get(0);
					if (recommendAddress == null || TextUtils.isEmpty(recommendAddress.displayName)) {
						RecommendTrack.trackReceiveError("address_invalid", 2);
						return;
					}

					RecommendTrack.trackReceiveCall();

					if (listener != null) {
						listener.onSuccess(data);
					}
				} else if (data.pushtop == RecommendResult.PUSHTOP_BUBBLE) { // 气泡推荐
					RecommendTrack.trackReceive(param.productid, data.pushtop);
					if (addrList == null || addrList.isEmpty()) {
						return;
					}

					final Address recommendAddress = addrList.get(0);
					if (recommendAddress == null || TextUtils.isEmpty(recommendAddress.displayName)) {
						return;
					}

					if (listener != null) {
						listener.onSuccess(data);
					}
				} else {
					RecommendTrack.trackReceiveError("pushtop", data.pushtop);
				}
			}

			@Override
			public void failure(final IOException e) {
				// A null exception is logged with the message "failure", but the listener still
				// receives null.
				RecommendTrack.trackReceiveError("net_fail", 2);
				RecommendTrack.trackRequireFail(e != null ? e.getMessage() : "failure");

				if (listener != null) {
					listener.onFail(e);
				}
			}
		});
	}
}
