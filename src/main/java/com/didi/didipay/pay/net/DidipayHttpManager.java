/*
 * Builds and sends the pay SDK's HTTP requests (pay info, prepay, trade query and coupon list) and
 * republishes each outcome on DidipayEventBus under a tag chosen for that request. The single
 * instance holds the pay parameters, the login ticket and a static RPC service that init creates
 * through createFactory. Each request fills a parameter map, adds the merchant and signature
 * fields from the pay parameters, and then calls checkInitService, which tries to rebuild a
 * missing service from DidipayApi. The request is dropped if the service is still null after that.
 * Replies pass through getRpCallBackWithTrack, so successes are tracked before a listener
 * publishes them.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.listener.DidipayResponseListener;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayCovertUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.raven.model.RavenRequestTrack;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Describe: 对请求进行封装和分发
 */
public class DidipayHttpManager extends DidipayHttpBaseManger {
	
	/**
	 * Log tag for query errors and failures that are dropped while the app is not in the
	 * foreground.
	 */
	private static final String BACKGROUND_REQUEST_TAG = "BACKGROUND_REQUEST_TAG";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static DidipayHttpManager mInstance = new DidipayHttpManager();

	/**
	 * Static, so every caller shares it; clear sets it to null and checkInitService replaces it.
	 */
	private static DDPSDKPayParams mParams;
    /**
     * Static and kept across init calls. Once set it is reused, and every request is dropped while
     * it is null.
     */
    private static IDidipayRpcHttpService mService;
    /**
     * Login ticket sent with pay-info and coupon requests.
     */
    private String mTicket;

	@Override
	protected <T extends RpcService> void createFactory() {
        // A new factory and service are built only when one of them is missing, so a later init
        // with another Context keeps the existing ones.
        if(mFactory==null || mService==null){
            mFactory = new RpcServiceFactory(mContext);
            // The paths passed to getRpCallBackWithTrack only build the URL used in tracking
            // reports, joined to this same base.
            mService = mFactory.newRpcService(IDidipayRpcHttpService.class, DidipayConfig.HTTP_ONLINE);
        }
	}

    public synchronized static DidipayHttpManager getInstance() {
        return mInstance;
    }

    /**
     * params must not be null, because its token is read at once. A non-empty token becomes the
     * ticket; otherwise the login store's token is copied in now.
     */
    public void init(Context context, DDPSDKPayParams params) {
        mContext = context;
        mParams = params;

        if (!TextUtils.isEmpty(params.token)) {
            mTicket = params.token;
        } else {
            mTicket = OneLoginFacade.getStore().getToken();
        }

        // Runs after mContext is set, since the factory is built from it.
        createFactory();

        RavenUtils.trackEvent("DidipayHttpManager_init", DidipayCovertUtils.objToMap(params));
    }

    public void setTicket(String ticket) {
        mTicket = ticket;
    }

    /**
     * Returns the login store's current token whenever mTicket is null or empty, without storing
     * it, so a later login is picked up on the next call.
     */
    public String getTicket() {
        if (TextUtils.isEmpty(mTicket)) {
            return OneLoginFacade.getStore().getToken();
        } else {
            if (TextUtils.isEmpty(mTicket)) {
                mTicket = "";
            }
            return mTicket;
        }
    }

    public String getMerchantId() {
        if (mParams == null) {
            return null;
        }
        return mParams.merchant_id;
    }

    public String getPrePayId() {
        if (mParams == null) {
            return null;
        }
        return mParams.prepay_id;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Drops only the pay parameters. The ticket, context and service remain, so later requests go
     * out without the merchant and signature fields.
     */
    public void clear() {
        mParams = null;
    }

    /**
     * Wraps the listener so that a success is recorded on a track built from the full URL and
     * parameters. For example, user/query/v2 is joined to HTTP_ONLINE for that track.
     */
    private <T extends DidipayBaseResponse> RpcService.Callback<JSONObject> getRpCallBackWithTrack(String path, HashMap<String, Object> queryMap, DidipayResponseListener<T> callback, Class responseClass) {
        String url = DidipayUrlUtils.joinUrl(DidipayConfig.HTTP_ONLINE, path);
        RavenRequestTrack track = RavenUtils.createSmTrack(url, queryMap);
        return getRpcCallback(url, queryMap, new DidipayResponseListenerWithTrack<>(track, callback), responseClass);
    }

    /**
     * 查询支付信息
     */
    public void getPayInfo(String selected_detail, final String payToken) {
        HashMap<String, Object> queryMap = new HashMap<>();
        if (mParams != null) {
            // The ticket is added only after init has supplied params. An empty ticket falls back
            // to the login store.
            queryMap.put("ticket", getTicket() + "");
        }
        // selected_detail is always sent, as an empty string when none is given, while pay_token
        // is sent only when non-empty.
        if (!TextUtils.isEmpty(selected_detail)) {
            queryMap.put("selected_detail", selected_detail);
        } else {
            queryMap.put("selected_detail", "");
        }

        if(!TextUtils.isEmpty(payToken)) {
            queryMap.put("pay_token", payToken);
        }

        // Base fields are written after the request-specific ones, so on a duplicate key the value
        // from mParams wins.
        createBaseParams(queryMap);

        String url = DidipayUrlUtils.joinUrl(DidipayConfig.HTTP_ONLINE, "user/query_optimal_discount/v2");
        RavenUtils.createSmTrack(url, queryMap);

        // Must run before the null check, because it may rebuild mService; if the service is still
        // null the request is dropped with no event published.
        checkInitService("getPayInfo", queryMap);
        if (mService == null)
            return;

        // Success, error and failure all publish on the same tag, so subscribers must tell them
        // apart from the response itself.
        DidipayResponseListener<DidipayPayInfoResponse> payInfoCallback = new DidipayResponseListener<DidipayPayInfoResponse>() {
            @Override
            public void onSuccess(DidipayPayInfoResponse payInfoResponse) {
                DidipayEventBus.getPublisher().publish("didipay_event_tag_getpayinfo", payInfoResponse);
            }

            @Override
            public void onError(DidipayPayInfoResponse response) {
                DidipayEventBus.getPublisher().publish("didipay_event_tag_getpayinfo", response);
            }

            @Override
            public void onFail(DidipayPayInfoResponse response) {
                DidipayEventBus.getPublisher().publish("didipay_event_tag_getpayinfo", response);
            }
        };

        // With DidipayPayInfoResponse.class, a transport failure still reaches onError with
        // error_code -1.
        mService.getPayInfo(queryMap, getRpCallBackWithTrack("user/query_optimal_discount/v2", queryMap, payInfoCallback, DidipayPayInfoResponse.class));
    }

    /**
     * 获取预支付信息
     */
    public void prepay(String pay_token, String pay_type_detail) {
        // Delegates with no face session id, so face_session_id is left out of the map.
        prepay(pay_token, pay_type_detail, null);
    }

    /**
     * 获取预支付信息
     */
    public void prepay(String pay_token, String pay_type_detail, String faceSessionId) {
        HashMap<String, Object> queryMap = new HashMap<>();
        if(!TextUtils.isEmpty(pay_token)) {
            queryMap.put("pay_token", pay_token);
        }
		if(!TextUtils.isEmpty(pay_type_detail))
        	queryMap.put("pay_type_detail", pay_type_detail);

        if (!TextUtils.isEmpty(faceSessionId)) {
            queryMap.put("face_session_id", faceSessionId);
        }
        // risk_extra_data is always sent and holds the cached auth model as JSON.
        String risk_extra_data = DidipayTransUtil.objToJson(DidipayCache.getInstance().getAuthModel());
        queryMap.put("risk_extra_data", risk_extra_data);

        createBaseParams(queryMap);
        // Only prepay adds the agreement fields.
        addContractParams(queryMap);

        checkInitService("prepay", queryMap);
        if (mService == null)
            return;

        // Replies are parsed as plain DidipayBaseResponse, for which no blank response is built on
        // a transport failure, so an IOException never reaches this onError.
        DidipayResponseListener<DidipayBaseResponse> prepayCallback = new DidipayResponseListener<DidipayBaseResponse>() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                DidipayEventBus.getPublisher().publish("didipay_event_prepay", response);
            }

            @Override
            public void onError(DidipayBaseResponse response) {
                DidipayEventBus.getPublisher().publish("didipay_event_prepay", response);
            }

            @Override
            public void onFail(DidipayBaseResponse response) {
                DidipayEventBus.getPublisher().publish("didipay_event_prepay", response);
            }
        };

        mService.prepay(queryMap, getRpCallBackWithTrack("user/unifiedpay/v2", queryMap, prepayCallback, DidipayBaseResponse.class));
    }

    /**
     * 查询交易记录
     */
    public void query() {
        HashMap<String, Object> queryMap = new HashMap<>();
        // Before init the query carries no trade number at all.
        if (mParams != null) {
            queryMap.put("out_trade_no", mParams.out_trade_no + "");
        }

        // Writes out_trade_no again with the same value from mParams and adds the signed fields.
        createBaseParams(queryMap);

        checkInitService("query", queryMap);
        if (mService == null)
            return;

        final Gson gson = new Gson();
        DidipayResponseListener<DidipayResultInfoResponse> payResultCallback = new DidipayResponseListener<DidipayResultInfoResponse>() {
            @Override
            public void onSuccess(DidipayResultInfoResponse resultInfoResponse) {
            	RavenUtils.trackEvent("query onSuccess");	
                DidipayEventBus.getPublisher().publish("didipay_event_query", resultInfoResponse);
            }

            @Override
            public void onError(DidipayResultInfoResponse response) {
            	// In the background, errors and failures are only logged and no event reaches
            	// subscribers; successes are published in every case.
            	if (!AnalysisActivityListener.isAppIn()) {
            		Log.d(BACKGROUND_REQUEST_TAG, "DidiPayHttpManager query onError in background: " + gson.toJson(response));
                	return;
            	}
            	RavenUtils.trackEvent("query onError");
                DidipayEventBus.getPublisher().publish("didipay_event_query", response);
            }

            @Override
            public void onFail(DidipayResultInfoResponse response) {
            	if (!AnalysisActivityListener.isAppIn()) {
            		Log.d(BACKGROUND_REQUEST_TAG, "DidiPayHttpManager query onFail in background: " + gson.toJson(response));
                	return;
            	}
            	RavenUtils.trackEvent("query onFail");
                DidipayEventBus.getPublisher().publish("didipay_event_query", response);
            }
        };
        // A transport failure produces a DidipayResultInfoResponse with error_code -1, which is
        // routed to onError above.
        mService.query(queryMap, getRpCallBackWithTrack("user/query/v2", queryMap, payResultCallback, DidipayResultInfoResponse.class));
    }

    /**
     * 获取优惠券信息
     */
    public void getCouponInfo(final String category, String selectedDetail, int pageNum) {
        // category is used as the event tag, so the caller decides which subscribers get the
        // reply.
        HashMap<String, Object> queryMap = new HashMap<>();
        if (mParams != null) {
            queryMap.put("ticket", getTicket() + "");
        }

        if (!TextUtils.isEmpty(selectedDetail)) {
            queryMap.put("selected_detail", selectedDetail);
        } else {
            queryMap.put("selected_detail", "");
        }

        createBaseParams(queryMap);
        // Added after the base fields and sent as a number, not a string.
        queryMap.put("page_num", pageNum);

        checkInitService("getCouponInfo", queryMap);
        if (mService == null)
            return;

        DidipayResponseListener<DidipayBaseResponse> couponCallback = new DidipayResponseListener<DidipayBaseResponse>() {
            @Override
            public void onSuccess(DidipayBaseResponse couponResponse) {
                DidipayEventBus.getPublisher().publish(category, couponResponse);
            }

            @Override
            public void onError(DidipayBaseResponse response) {
                DidipayEventBus.getPublisher().publish(category, response);
            }

            @Override
            public void onFail(DidipayBaseResponse response) {
                DidipayEventBus.getPublisher().publish(category, response);
            }
        };

        // DidipayCouponInfoResponse gets no blank response on a transport failure, so an
        // IOException never reaches onError here.
        mService.getCouponInfo(queryMap, getRpCallBackWithTrack("user/query_all_discounts/v2", queryMap, couponCallback, DidipayCouponInfoResponse.class));
    }

    /**
     * Does nothing before init. Each value is joined with an empty string, so a null field is sent
     * as the text null.
     */
    private void createBaseParams(HashMap<String, Object> queryMap) {
        if(mParams == null)
            return;
        queryMap.put("merchant_id", mParams.merchant_id + "");
        queryMap.put("prepay_id", mParams.prepay_id + "");
        queryMap.put("out_trade_no", mParams.out_trade_no + "");
        queryMap.put("noncestr", mParams.noncestr + "");
        queryMap.put("timestamp", mParams.timestamp + "");
        queryMap.put("device_no", mParams.device_no + "");
        queryMap.put("sign", mParams.sign + "");
        queryMap.put("sign_type", mParams.sign_type + "");
    }

    /**
     * Adds need_open_agreement=1 only when the cached contract status is "2". The activity id is
     * added too only if cached discount info exists, showDiscount is true and activity_id is
     * non-empty. For example, status "2" with no discount info sends only need_open_agreement.
     */
    private void addContractParams(HashMap<String, Object> queryMap) {
        String contract_status = DidipayCache.getInstance().getContractShowStatus();
        String agreement_discount_activity_id = null == DidipayCache.getInstance().getAgreementDiscountInfo() ? "" : DidipayCache.getInstance().getAgreementDiscountInfo().activity_id;
        boolean show_agreement_discount = DidipayCache.getInstance().getAgreementDiscountInfo() != null;
        if (show_agreement_discount) {
            show_agreement_discount = DidipayCache.getInstance().getAgreementDiscountInfo().showDiscount();
        }

        if ("2".equals(contract_status)) {
            queryMap.put("need_open_agreement", "1");
            if (show_agreement_discount && !TextUtils.isEmpty(agreement_discount_activity_id)) {
                queryMap.put("open_agreement_activity_id", agreement_discount_activity_id);
            }
        }
    }

    /**
     * Rebuilds a missing service from DidipayApi's application context and token; with no context
     * the service stays null and the caller drops the request. The error report runs whenever the
     * service was missing on entry, whether or not it was rebuilt.
     */
    private void checkInitService(final String methodName, final Object params) {
        if (mService == null) {
            Context context = DidipayApi.getApplicationContext();
            String token = DidipayApi.getToken();
            if (context != null) {
                // Replaces any pay parameters with a new object holding only the token, so later
                // requests lack the merchant and signature fields until init runs again. The
                // current request's map was built before this point.
                mParams = new DDPSDKPayParams();
                mParams.token = token;
                mContext = context;
                createFactory();

                RavenUtils.trackEvent("DidiPayHttpManager_init_from_checkInitService", DidipayCovertUtils.objToMap(params));
            }

            // A fixed label goes in the url slot of the report instead of a request address.
            String url = "DidiPayHttpManager_null_rpc_service";
            trackInitServiceError(methodName, params, token, url);
        }
    }
}
