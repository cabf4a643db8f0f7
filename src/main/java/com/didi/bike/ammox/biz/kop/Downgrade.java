/*
 * Lets a remote experiment answer chosen APIs locally instead of sending them. The experiment
 * switch named by EXPERIMENT gates it. Its parameters give comma-separated API lists that force
 * either an error or an empty "{}" response, plus an optional error code and message. HttpManager
 * calls handle after building a KopContext. When it returns true, that request is never sent. Each
 * forced outcome is reported to analytics under its own event id before the callback is driven.
 */
package com.didi.bike.ammox.biz.kop;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.ammox.biz.AmmoxBizService;

import java.util.HashMap;
import java.util.Map;

class Downgrade {

    private static final String EXPERIMENT = "kop_request_downgrade";
    private static final String EMPTY_LIST = "empty_api_list";
    private static final String ERROR_LIST = "error_api_list";
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MSG = "error_msg";
    private static final String SEPARATOR = ",";


    private boolean hasExperiment(Context context) {
        return AmmoxBizService.getExperimentService().getSwitch(EXPERIMENT);
    }

    /**
     * An API matches only if a list entry equals it exactly: with the list "a, b", the entry " b"
     * does not match "b".
     */
    private boolean shouldReponseEmpty(Context context, String api) {
        String emptyList = AmmoxBizService.getExperimentService().getString(EXPERIMENT, EMPTY_LIST);
        if (TextUtils.isEmpty(emptyList)) {
            return false;
        }

        String[] emptyArray = emptyList.split(SEPARATOR);
        for (String emptyApi : emptyArray) {
            if (TextUtils.equals(emptyApi, api)) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldResponseError(Context context, String api) {
        String errorList = AmmoxBizService.getExperimentService().getString(EXPERIMENT, ERROR_LIST);
        if (TextUtils.isEmpty(errorList)) {
            return false;
        }

        String[] errorArray = errorList.split(SEPARATOR);
        for (String errorApi : errorArray) {
            if (TextUtils.equals(errorApi, api)) {
                return true;
            }
        }
        return false;
    }

    private String getErrorMsg(Context context, String defaultMsg) {
        String msg = AmmoxBizService.getExperimentService().getString(EXPERIMENT, ERROR_MSG);
        if (TextUtils.isEmpty(msg)) {
            return defaultMsg;
        }
        return msg;
    }

    /**
     * A code of 0 from the experiment counts as unset, so the caller's default is used.
     */
    private int getErrorCode(Context context, int defaultCode) {
        int code = AmmoxBizService.getExperimentService().getInt(EXPERIMENT, ERROR_CODE);
        if (code == 0) {
            return defaultCode;
        }
        return code;
    }

    /**
     * Returns true only when it has answered the request itself. The error list is checked before
     * the empty list, so an API that is in both gets the error.
     */
    public <T> boolean handle(KopContext<T> kopContext) {
        Context context = kopContext.context;
        String api = kopContext.api;

        if (hasExperiment(kopContext.context)) {
            if (shouldResponseError(context, api)) {
                // With no experiment code the forced error uses -1. The message comes from the
                // experiment, else from the ErrorHandler's default for that code, else "".
                int code = getErrorCode(context, -1);
                String defaultMsg = getErrorMessage(kopContext, code);
                String msg = getErrorMsg(context, defaultMsg);

                String eventId = "kop_downgrade_error";
                Map<String, Object> attr = new HashMap<>();
                attr.put("api", kopContext.api);
                attr.put("product", kopContext.product);
                AmmoxBizService.getAnalysisService().report(eventId, attr);

                KopHttpCallback<T> callback = new KopHttpCallback<>(kopContext, "", "", 0, Lifecycle.Event.ON_ANY);
                // The forced failure goes through a KopHttpCallback built on the same KopContext,
                // so it takes the callback path of a real response without any request.
                callback.interceptHttpFailure(code, msg);
                return true;

            } else if (shouldReponseEmpty(context, api)) {
                String eventId = "kop_downgrade_empty";
                Map<String, Object> attr = new HashMap<>();
                attr.put("api", kopContext.api);
                attr.put("product", kopContext.product);
                AmmoxBizService.getAnalysisService().report(eventId, attr);

                KopHttpCallback<T> callback = new KopHttpCallback<T>(kopContext, "", "", 0, Lifecycle.Event.ON_ANY);
                callback.handleResponseData("{}");
                return true;
            }
        }

        return false;
    }

    /**
     * An empty string is returned when no ErrorHandler was loaded.
     */
    private String getErrorMessage(KopContext kopContext, int code) {
        if (null != kopContext.errorHandler) {
            return kopContext.errorHandler.getDefaultErrorMessage(kopContext.context, code);
        }
        return "";
    }
}
