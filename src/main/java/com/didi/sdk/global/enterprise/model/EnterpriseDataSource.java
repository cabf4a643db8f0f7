/*
 * Requests company, cost center and project lists and turns each reply into a typed result. The
 * constructor builds an EnterpriseApi from the global base URL; each fetch method starts from the
 * common payment params, adds its own keys, and wraps the caller's callback so the raw string
 * reply is parsed as a ResultBean of the matching type. Only the data part reaches the caller on
 * success; a parse failure, a non-zero status or a transport error each arrive as onFailure.
 */
package com.didi.sdk.global.enterprise.model;

import android.content.Context;

import com.didi.payment.base.utils.PayParamUtils;
import com.didi.sdk.global.config.GlobalConfig;
import com.didi.sdk.global.enterprise.model.bean.CompanyListBean;
import com.didi.sdk.global.enterprise.model.bean.CostCenterListBean;
import com.didi.sdk.global.enterprise.model.bean.ProjectListBean;
import com.didi.sdk.global.enterprise.model.bean.ResultBean;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 企业公司、成本中心及项目列表请求
 */

@Deprecated
public class EnterpriseDataSource {
    private EnterpriseApi api;
    private Context context;

    public EnterpriseDataSource(Context context) {
        this.context = context;
        // init runs before baseUrl is read so the API is built against the configured address.
        GlobalConfig.init();
        String url = GlobalConfig.baseUrl;
        RpcServiceFactory factory = new RpcServiceFactory(context);
        api = factory.create(EnterpriseApi.class, url);
    }

    /**
     * 解析 ResultBean，status 为 0 时回调 data，否则以 msg 回调失败
     */
    private <T> RpcService.RpcCallback<String> wrapCallback(final RpcService.RpcCallback<T> callback, final Type type) {
        // The type must be ResultBean of the same T the callback expects, since Gson builds the
        // object from this runtime type and nothing checks that they match. For example status 0
        // passes data on, while status 5 with msg "busy" gives onFailure with an IOException whose
        // message is "busy". With a null callback the reply is parsed and then dropped.
        return new RpcService.RpcCallback<String>() {
            @Override
            public void onSuccess(String s) {
                parseResult(s);
            }

            public void parseResult(String s) {
                Gson gson = new Gson();
                ResultBean<T> resultBean;
                try {
                    resultBean = gson.fromJson(s, type);
                } catch (JsonParseException e) {
                    resultBean = null;
                }
                if (callback != null) {
                    // If the body cannot be parsed or parses to null, the failure callback is sent.
                    if (resultBean == null) {
                        callback.onFailure(new IOException("Invalid response body"));
                    } else if (resultBean.status == 0) {
                        callback.onSuccess(resultBean.data);
                    } else {
                        callback.onFailure(new IOException(resultBean.msg));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
    }

    private HashMap<String, Object> getCommonParams(Context context) {
        return PayParamUtils.getBaseParams(context);
    }

    public void fetchCompanyList(String phone, String requireLevel, RpcService.RpcCallback<CompanyListBean> callback) {
        HashMap<String, Object> params = getCommonParams(context);
        // The company request sends the phone as call_phone, while the other two requests send it
        // as member_id.
        params.put("call_phone", phone);
        params.put("require_level", requireLevel);
        // An anonymous TypeToken keeps the full generic type, which erasure would otherwise lose,
        // so Gson can fill CompanyListBean inside ResultBean.
        Type type = new com.google.gson.reflect.TypeToken<ResultBean<CompanyListBean>>() {
        }.getType();

        api.getCompanyList(params, wrapCallback(callback, type));
    }

    public void fetchCostCenterList(String phone, String companyId, RpcService.RpcCallback<CostCenterListBean> callback) {
        HashMap<String, Object> params = getCommonParams(context);
        params.put("member_id", phone);
        params.put("company_id", companyId);
        Type type = new com.google.gson.reflect.TypeToken<ResultBean<CostCenterListBean>>() {
        }.getType();

        api.getCostCenterList(params, wrapCallback(callback, type));
    }

    public void fetchProjectList(String phone, String companyId, String costCenterId, RpcService.RpcCallback<ProjectListBean> callback) {
        HashMap<String, Object> params = getCommonParams(context);
        params.put("member_id", phone);
        params.put("company_id", companyId);
        params.put("cost_center_id", costCenterId);
        Type type = new com.google.gson.reflect.TypeToken<ResultBean<ProjectListBean>>() {
        }.getType();

        api.getProjectList(params, wrapCallback(callback, type));
    }
}
