/*
 * Queries the final payment result and exposes it as two SingleLiveData streams: a loading state
 * and a PayState2. queryPayResult posts a loading state and a placeholder cancel result. It then
 * registers a callback on the shared DidipayQueryManager, sends the query through PayNetManager,
 * and starts the query manager. Each callback outcome posts a success or failure result with a
 * message and hides the loading state. onDestroy posts null to both streams and clears them, which
 * is why the callbacks check each stream for null.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.model.PayState2;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.PayNetManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.vm.SingleLiveData;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果展示model。
 */

public class DidipayShowResultViewModel extends DidipayBaseViewModel {
    private PayState2 result;
    private SingleLiveData<DidipayLoadingStateView.State> loadingState = new SingleLiveData<>();
    private SingleLiveData<PayState2> resultLiveData = new SingleLiveData<>();

    public DidipayShowResultViewModel(Application application) {
        super(application);
    }

    public SingleLiveData<DidipayLoadingStateView.State> getLoadingState() {
        return loadingState;
    }

    public SingleLiveData<PayState2> getResultLiveData() {
        return resultLiveData;
    }

    public void queryPayResult(DDPSDKPayParams params) {
        loadingState.postValue(DidipayLoadingStateView.State.LOADING_STATE);
        // Observers hold a cancel result with an empty message before any reply arrives.
        resultLiveData.postValue(getOrCreateResult());

        DidipayQueryManager.getInstance().setCallback(new DidipayQueryManager.QueryCallback() {

            @Override
            public void onError(int reason, String response) {
                String message;
                try {
                    // Example: {"error_msg":"x"} yields "x", while {} or a body that is not JSON
                    // yields "未知异常".
                    JSONObject object = new JSONObject(response);
                    if (object.has("error_msg")) {
                        message = object.getString("error_msg");
                    } else {
                        message = "未知异常";
                    }
                } catch (JSONException e) {
                    // A non-JSON error body falls back to the generic message, so the failure state
                    // and the loading-state hide are still posted.
                    message = "未知异常";
                }

                if (resultLiveData != null) {
                    resultLiveData.postValue(buildResult(DDPSDKCode.DDPSDKCodeFail, message, null));
                }

                if (loadingState != null) {
                    loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                }
            }

            @Override
            public void onSuccess(DidipayBaseResponse response) {
                // Loading is hidden before the response is examined, so it goes away on every
                // success path, including the null one.
                if (loadingState != null) {
                    loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                }

                if (response == null) {
                    if (resultLiveData != null) {
                        resultLiveData.postValue(buildResult(DDPSDKCode.DDPSDKCodeFail, "", null));
                    }

                    return;
                }

                // The query manager must deliver a DidipayResultInfoResponse here; any other
                // subtype makes this cast throw a ClassCastException.
                DidipayResultInfoResponse resultInfoResponse = (DidipayResultInfoResponse) response;
                if (resultInfoResponse.getResultInfo() != null) {
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("data", resultInfoResponse.getResultInfo());
                    if(resultLiveData != null) {
                        // The success message is the server's error_msg field, and the result info
                        // sits in the params map under "data".
                        resultLiveData.postValue(buildResult(DDPSDKCode.DDPSDKCodeSuccess, response.error_msg, info));
                    }
                } else {
                    // A response without result info counts as a failure with an empty message.
                    if (resultLiveData != null) {
                        resultLiveData.postValue(buildResult(DDPSDKCode.DDPSDKCodeFail, "", null));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // The error code is reported to the exception tracker before the timeout message
                // is posted.
                RavenTracker.trackException("queryEnd", new Exception("queryEndError:" + errorCode), null);
                if(resultLiveData != null) {
                    resultLiveData.postValue(buildResult(DDPSDKCode.DDPSDKCodeFail, "请求超时", null));
                }

                if(loadingState != null) {
                    loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                }
            }
        });

        PayNetManager.getInstance().queryPayResult(getApplication(), params);
        DidipayQueryManager.getInstance().start();
    }

    private PayState2 getOrCreateResult() {
        if (result == null) {
            return new PayState2(DDPSDKCode.DDPSDKCodeCancel, "", null);
        }

        return result;
    }

    /**
     * Sets all three fields, so passing null params leaves the result with no info map.
     */
    private PayState2 buildResult(DDPSDKCode code, String message, HashMap<String, Object> params) {
        PayState2 result = getOrCreateResult();
        result.setCode(code);
        result.setMessage(message);
        result.setParams(params);

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null is posted before each stream is dropped. Afterwards getLoadingState and
        // getResultLiveData return null, and late query callbacks post nothing.
        resultLiveData.postValue(null);
        resultLiveData = null;

        loadingState.postValue(null);
        loadingState = null;
    }
}
