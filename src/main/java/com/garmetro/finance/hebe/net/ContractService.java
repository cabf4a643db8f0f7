package com.garmetro.finance.hebe.net;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetro.finance.hebe.HebeConfig;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.net.response.HebeUserInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Hebe server's requests: signing the withholding contract, the user-info authorization, the
 * real-name check and the user's info; {@link #request} also carries the cashier's requests
 * ({@link com.garmetro.finance.hebe.presenter.PayTracker}). Each answer with errorCode 0 goes to
 * the callback's onSuccess, another to onFailure, no answer to onError.
 * {@link #getInstance()} and {@link #getService()} are the same service.
 */
public class ContractService {

    private static final String HOST = "https://hebe-pay.example";

    /** One request of {@link IHebeRpcHttpService}. */
    public interface Call {
        void send(IHebeRpcHttpService service, HashMap<String, Object> params, RpcService.Callback<JSONObject> callback);
    }

    private static final ContractService INSTANCE = new ContractService();

    private final Gson gson = new Gson();
    private IHebeRpcHttpService service;
    /** Whether the contract signed next also becomes the assigned (default) way to pay. */
    private boolean assign;

    private ContractService() {
    }

    public static ContractService getInstance() {
        return INSTANCE;
    }

    public static ContractService getService() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (service == null && context != null) {
            service = new RpcServiceFactory(context.getApplicationContext()).newRpcService(IHebeRpcHttpService.class, HOST);
        }
    }

    public void setAssign(boolean assign) {
        this.assign = assign;
    }

    public boolean isAssign() {
        return assign;
    }

    /** Signs the contract that {@link HebeSdk#sign} (or the password-free set-up) is showing. */
    public void sign(ContractCallback callback) {
        HashMap<String, Object> params = baseParams();
        Map<String, Object> signRequest = HebeSdk.getInstance().getSignRequest();
        if (signRequest != null) {
            params.putAll(signRequest);
        }
        params.put("assign", assign ? 1 : 0);
        request(IHebeRpcHttpService::sign, params, HebeBaseResponse.class, callback);
    }

    /** The user agrees that Hebe reads the info the authorization page listed. */
    public void signContract(ContractCallback<HebeBaseResponse> callback) {
        request(IHebeRpcHttpService::authorize, baseParams(), HebeBaseResponse.class, callback);
    }

    public void verifyRealName(String realName, String idNo, ContractCallback callback) {
        HashMap<String, Object> params = baseParams();
        params.put("realName", realName);
        params.put("idNo", idNo);
        request(IHebeRpcHttpService::verifyRealName, params, HebeBaseResponse.class, callback);
    }

    public void fetchUserInfo(ContractCallback<HebeUnifyResponse<HebeUserInfo>> callback) {
        request(IHebeRpcHttpService::fetchUserInfo, baseParams(),
                new TypeToken<HebeUnifyResponse<HebeUserInfo>>() {
                }.getType(), callback);
    }

    /** What every request carries: the host's app key, the user and the token of the payment. */
    public HashMap<String, Object> baseParams() {
        HashMap<String, Object> params = new HashMap<>();
        HebePayParams payParams = HebeSdk.getInstance().getPayParams();
        params.put("appKey", payParams != null ? payParams.getAppKey() : HebeConfig.appKey);
        if (payParams != null) {
            params.put("token", payParams.getToken());
            params.put("userId", payParams.getUserId());
        }
        params.put("securityInfo", HebeConfig.securityCollector);
        return params;
    }

    /**
     * Sends one request and parses its answer as the given type (a {@link HebeBaseResponse}).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(Call call, HashMap<String, Object> params, final Type type, final ContractCallback callback) {
        init(HebeConfig.appContext);
        if (service == null) {
            callback.onError();
            return;
        }
        call.send(service, params, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                HebeBaseResponse response = null;
                try {
                    response = value == null ? null : (HebeBaseResponse) gson.fromJson(value.toString(), type);
                } catch (RuntimeException e) {
                    response = null;
                }
                if (response == null) {
                    callback.onError();
                } else if (response.errorCode == 0) {
                    callback.onResponseSuccess(response);
                    callback.onSuccess(response);
                } else {
                    callback.onResponseFailure(response);
                    callback.onFailure(response);
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onError();
            }
        });
    }
}
