/*
 * Decides, per request, whether to skip the network and answer locally, based on the remote
 * experiment kop_request_downgrade. handle first checks that the experiment exists. It then looks
 * for the request's api in the comma-separated error_api_list, and after that in empty_api_list. A
 * match on the error list wins even if the api is also on the empty list. A matched request is
 * answered through a throwaway KopCallback, so the caller's HttpCallback still gets its result
 * posted on the main thread, and true tells HttpManager not to send anything.
 */
package com.didi.bike.kop;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.services.experiment.ExperimentService;

import java.util.HashMap;
import java.util.Map;

public class Downgrade {

    private static final String EXPERIMENT = "kop_request_downgrade";
    private static final String EMPTY_LIST = "empty_api_list";
    private static final String ERROR_LIST = "error_api_list";
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MSG = "error_msg";
    private static final String SEPARATOR = ",";

    /**
     * Returns false when ExperimentService is not registered, so handle then never downgrades.
     */
    private boolean hasExperiment(Context context) {
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService == null) {
            return false;
        }
        return experimentService.hasExperiment(EXPERIMENT);
    }

    private boolean shouldReponseEmpty(Context context, String api) {
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService == null) {
            return false;
        }
        String apiList = experimentService.getString(EXPERIMENT, EMPTY_LIST);
        if (TextUtils.isEmpty(apiList)) {
            return false;
        }
        // Items are compared exactly, with no trimming. For api "a", the list "x, a" does not
        // match because the item is " a", while "x,a" does.
        String[] apiArray = apiList.split(SEPARATOR);
        for (String item : apiArray) {
            if (TextUtils.equals(item, api)) {
                return true;
            }
        }
        return false;
    }

    private boolean shouldResponseError(Context context, String api) {
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService == null) {
            return false;
        }
        String apiList = experimentService.getString(EXPERIMENT, ERROR_LIST);
        if (TextUtils.isEmpty(apiList)) {
            return false;
        }
        // Same exact-match rule as the empty list. Because the split removes every comma, an api
        // name that contains a comma can never match.
        String[] apiArray = apiList.split(SEPARATOR);
        for (String item : apiArray) {
            if (TextUtils.equals(item, api)) {
                return true;
            }
        }
        return false;
    }

    private String getErrorMsg(Context context, String defaultMsg) {
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService == null) {
            return defaultMsg;
        }
        String errorMsg = experimentService.getString(EXPERIMENT, ERROR_MSG);
        if (TextUtils.isEmpty(errorMsg)) {
            return defaultMsg;
        }
        return errorMsg;
    }

    private int getErrorCode(Context context, int defaultCode) {
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService == null) {
            return defaultCode;
        }
        int errorCode = experimentService.getInt(EXPERIMENT, ERROR_CODE);
        // A configured value of 0 counts as unset and is replaced by defaultCode, which handle
        // passes as -1.
        if (errorCode == 0) {
            return defaultCode;
        }
        return errorCode;
    }

    public <T> boolean handle(KopContext<T> kopContext) {
        Context context = kopContext.context;
        String api = kopContext.api;
        if (!hasExperiment(kopContext.context)) {
            return false;
        }
        if (shouldResponseError(context, api)) {
            int errorCode = getErrorCode(context, -1);
            // The ErrorHandler's default text for the chosen code is resolved first. The
            // experiment's error_msg overrides it only when non-empty.
            String errorMsg = getErrorMsg(context, getErrorMessage(kopContext, errorCode));
            AnalysisService analysisService = ServiceManager.getInstance().getService(kopContext.context, AnalysisService.class);
            if (analysisService != null) {
                analysisService.report("kop_downgrade_error", new HashMap<String, Object>() {
                    {
                        put("api", kopContext.api);
                        put("product", kopContext.product);
                    }
                });
            }
            // Calls interceptHttpFailure directly, so no kop_error report is made and the
            // ErrorHandler's handleError is not consulted. Header and body are empty because
            // nothing was sent.
            new KopCallback<>(kopContext, "", "", 0L, Lifecycle.Event.ON_ANY).interceptHttpFailure(errorCode, errorMsg);
            return true;
        }
        if (shouldReponseEmpty(context, api)) {
            AnalysisService analysisService = ServiceManager.getInstance().getService(kopContext.context, AnalysisService.class);
            if (analysisService != null) {
                analysisService.report("kop_downgrade_empty", new HashMap<String, Object>() {
                    {
                        put("api", kopContext.api);
                        put("product", kopContext.product);
                    }
                });
            }
            // Answers with the JSON "{}". A Void-typed request gets onSuccess(null); any other
            // type gets whatever JsonUtil parses from "{}", or error -1002 if that fails.
            new KopCallback<>(kopContext, "", "", 0L, Lifecycle.Event.ON_ANY).handleResponseData("{}");
            return true;
        }
        return false;
    }

    /**
     * Returns the ErrorHandler's text for the code, or "" when no handler was loaded.
     */
    private String getErrorMessage(KopContext kopContext, int code) {
        if (kopContext.errorHandler != null) {
            return kopContext.errorHandler.getDefaultErrorMessage(kopContext.context, code);
        }
        return "";
    }
}
