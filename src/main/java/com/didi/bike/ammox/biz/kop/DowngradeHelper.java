/*
 * Decides whether a KOP request is answered on the device instead of being sent, using the
 * kop_request_downgrade experiment. tryDowngrade checks the master switch first, then the error
 * api list, then the empty api list. A match tracks an analytics event and answers the request's
 * callback through a KopResponseHandler that is built without header, body or start time. Error
 * answers use the experiment's code and message when they are set; otherwise they use -1 and the
 * policy's message for it.
 */
package com.didi.bike.ammox.biz.kop;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.BizServices;

import java.util.HashMap;
import java.util.Map;

class DowngradeHelper {

    /**
     * 判断降级功能的总开关是否开启
     *
     * @return true 总开关开启，所有降级实验都执行
     */
    private boolean isDowngradeEnabled(Context context) {
        return BizServices.getExperiment().getSwitch("kop_request_downgrade");
    }

    /**
     * 判断该接口是否走返回空数据的降级策略
     *
     * @return true 执行降级策略，不走正常的请求流程
     */
    private boolean isEmptyApi(Context context, String api) {
        // The list is split on commas and each entry is compared exactly. With "a,b" the api "b"
        // matches, but with "a, b" only " b", including the space, would match.
        String list = BizServices.getExperiment().getString("kop_request_downgrade", "empty_api_list");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        String[] apiList = list.split(",");
        for (String s : apiList) {
            if (TextUtils.equals(s, api)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该接口是否走返回系统错误的降级策略
     *
     * @return true 执行降级策略，不走正常的请求流程
     */
    private boolean isErrorApi(Context context, String api) {
        // An api listed here takes the error path even when it is also in the empty list, because
        // tryDowngrade checks this list first.
        String list = BizServices.getExperiment().getString("kop_request_downgrade", "error_api_list");
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        String[] apiList = list.split(",");
        for (String s : apiList) {
            if (TextUtils.equals(s, api)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取预设好的错误信息。如果端侧预设了错误信息，系统错误将返回预设信息。否则采用默认的错误信息
     */
    private String getErrorMessage(Context context, String defaultMsg) {
        String msg = BizServices.getExperiment().getString("kop_request_downgrade", "error_msg");
        if (TextUtils.isEmpty(msg)) {
            return defaultMsg;
        }
        return msg;
    }

    /**
     * 获取预设好的错误码。如果端侧预设了错误码，系统错误将返回预设错误码。否则采用默认的错误码
     */
    private int getErrorCode(Context context, int defaultCode) {
        // 0 means no code is configured, so a configured 0 can't take effect and the default is
        // returned instead.
        int code = BizServices.getExperiment().getInt("kop_request_downgrade", "error_code");
        if (code == 0) {
            return defaultCode;
        }
        return code;
    }

    /**
     * 是否执行降级策略
     */
    public <T> boolean tryDowngrade(RequestHolder<T> requestHolder) {
        Context context = requestHolder.context;
        String api = requestHolder.api;
        if (!isDowngradeEnabled(requestHolder.context)) {
            return false;
        } else {
            if (isErrorApi(context, api)) {
                int errCode = getErrorCode(context, -1);
                // The default message is built by the policy before the configured message is
                // read, so the policy is asked even when the experiment supplies a message.
                String errMsg = getErrorMessage(context, buildErrorMessage(requestHolder, errCode));
                Map<String, Object> storeMap = new HashMap<String, Object>();
                storeMap.put("api", requestHolder.api);
                storeMap.put("product", requestHolder.product);
                BizServices.getAnalytics().track("kop_downgrade_error", storeMap);
                // postFailure posts straight to the callback. It skips the kop_error tracking and
                // the policy's shouldDowngrade check that a normal failure goes through.
                new KopResponseHandler<T>(requestHolder, "", "", 0, Lifecycle.Event.ON_ANY).postFailure(errCode, errMsg);
                return true;
            } else if (isEmptyApi(context, api)) {
                Map<String, Object> storeMap = new HashMap<String, Object>();
                storeMap.put("api", requestHolder.api);
                storeMap.put("product", requestHolder.product);
                BizServices.getAnalytics().track("kop_downgrade_empty", storeMap);
                // An empty JSON object goes through normal parsing. The callback gets a result
                // built from it, or -1002 if it can't be parsed, and true is returned either way.
                new KopResponseHandler<T>(requestHolder, "", "", 0, Lifecycle.Event.ON_ANY).parseAndDeliver("{}");
                return true;
            }
        }
        return false;
    }

    private String buildErrorMessage(RequestHolder requestHolder, int errCode) {
        if (requestHolder.downgradePolicy != null) {
            return requestHolder.downgradePolicy.getErrorMessage(requestHolder.context, errCode);
        }
        return "";
    }
}
