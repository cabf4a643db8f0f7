/*
 * Collects validation results for one HTTP call and uploads them. A caller takes an instance from
 * obtain(url) and runs the check methods that apply. Each check finds the URL's VerificationRule
 * and stores its result list as a Gson JSON string in a result field. The caller then calls
 * validateFinish, which posts those strings and recycles the instance from the upload callback.
 * Instances sit in a static pool of at most 20, linked through next and guarded by sPoolSync, so
 * an instance must not be used after validateFinish or recycle. Parameter checks use the manager's
 * ParamValueValidator when one is set, else the local checkMapParameter.
 */
package com.didi.tr.validator;

import android.text.TextUtils;

import com.didi.tr.common.ScriptApi;
import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrConfig;
import com.didi.tr.common.TrLog;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证Http/Https接口,收集验证结果,并向后台发送
 * 该类用于Http接口验证,包含验证接口数据和验证结果
 */
public class HttpValidator {
    //验证请求类型
    private String requestType = "";
    //验证请求参数
    private String requestParams = "";
    //验证请求body验证结果
    private String requestBodyParams = "";
    //requestBody中的json验证结果
    private String requestBodyJsonParams = "";
    //response中的json验证结果
    private String responseJsonParams = "";
    /**
     * URL this instance reports for: obtain sets it, validateFinish uses it to find the rule and
     * the simple URL, and recycle blanks it. The check methods take their own url argument
     * instead.
     */
    private String url;
    /**
     * Link to the next free instance while this one sits in the pool; obtain sets it back to null
     * when handing the instance out.
     */
    private HttpValidator next;

    //url对应的验证模板
    private final RequestTemplate template;
    /**
     * Optional external parameter checker; when non-null it replaces the template-based map checks
     * in both parameter methods.
     */
    private ParamValueValidator validator;

    /**
     * Set by recycle and cleared by obtain, so a set bit means the instance has already been
     * recycled and a second recycle is ignored.
     */
    private static final int FLAG_IN_USE = 1;
    /**
     * Recycled instances beyond this count are cleared but not linked into the pool.
     */
    private static final int MAX_POOL_SIZE = 20;
    /**
     * Head of the free list; read and written only inside synchronized (sPoolSync).
     */
    private static HttpValidator sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;
    private int flags;

    /**
     * Reads the template and value validator once. Reuse through obtain keeps them, so a reused
     * instance checks against the template that was current when it was first built.
     */
    private HttpValidator() {
        template = TREngine.getManager().getRequestTemplate();
        validator = TREngine.getManager().getValueValidator();
    }

    /**
     * Pops the pool head when there is one, otherwise constructs a new instance, and sets url
     * either way. The pop and the size change happen under sPoolSync, while construction happens
     * outside the lock.
     */
    public static HttpValidator obtain(String url) {
        synchronized (sPoolSync) {
            if (sPool != null) {
                HttpValidator m = sPool;
                sPool = m.next;
                m.next = null;
                m.flags = 0; // clear in-use flag
                sPoolSize--;
                m.url = url;
                return m;
            }
        }
        HttpValidator validator = new HttpValidator();
        validator.url = url;
        return validator;
    }

    /**
     * Prefers the manager's TemplateFinder when one is registered, else matches against the
     * template's rule list. Null means the URL has no rule, and callers then skip it.
     */
    private VerificationRule findRule(String url) {
        TemplateFinder templateFinder = TREngine.getManager().getTemplateFinder();
        VerificationRule rule = null;
        if (templateFinder != null) {
            rule = templateFinder.findTemplate(url);
        } else {
            rule = template.getRuleByUrl(url);
        }
        return rule;
    }

    /**
     * 验证请求类型
     *
     * @param url    请求地址
     * @param method 请求类型
     */
    public void checkRequestType(String url, String method) {
        if (template == null) {
            return;
        }
        VerificationRule rule = findRule(url);
        if (rule == null) {
            return;
        }
        boolean result = false;
        // A rule method other than get or post, including null, accepts any request method.
        // Otherwise case is ignored, so rule "post" passes "POST" and fails "GET".
        if (anyMethod(rule) || method.equalsIgnoreCase(rule.method)) {
            result = true;
        } else {
            result = false;
        }
        ValidateData validateData = new ValidateData();
        validateData.actualValue = method;
        validateData.expectValue = rule.method;
        validateData.desc = result ? ValidateResultDesc.SUCCESS.toString() : ValidateResultDesc.FAIL.toString();
        Gson gson = new Gson();
        // Stored only when a rule exists, so a URL without a rule leaves requestType empty for the
        // upload.
        requestType = gson.toJson(validateData);
    }

    private boolean anyMethod(VerificationRule rule) {
        return !"get".equalsIgnoreCase(rule.method) && !"post".equalsIgnoreCase(rule.method);
    }

    /**
     * 检查请求参数是否和设定的一致
     *
     * @param url 请求地址
     */
    public void checkPostParameter(final String url, Map<String, Object> parameterMap) {
        // Post parameters are checked against requestRule and requestBodyRule together, since the
        // map may hold both query and body fields.
        List<ValidateData> validateDataList = null;
        if (validator != null) {
            TrLog.d("----------------checkPostParameter validator = " + validator);
            validateDataList = validator.checkPostParameter(url, parameterMap);
        }else{
            if (template != null) {
                VerificationRule rule = findRule(url);
                if (rule != null){
                    List<ParameterRule> allRule = new ArrayList<>();
                    if (rule.requestRule != null) {
                        allRule.addAll(rule.requestRule);
                    }
                    if (rule.requestBodyRule != null) {
                        allRule.addAll(rule.requestBodyRule);
                    }
                    validateDataList = checkMapParameter(allRule, parameterMap);
                } else {
                    TrLog.d("tr_log","template = " + template + ",rule = null");
                }
            } else {
                TrLog.d("tr_log","template = " + template + ",rule = null");
            }
        }
        Gson gson = new Gson();
        // Written even when no list was built, unlike checkGetParameter, which then keeps the
        // previous value.
        requestParams = gson.toJson(validateDataList);
        TrLog.d("----------------checkGetParameter result----------------");
        TrLog.d(requestParams);
    }

    /**
     * 检查请求参数是否和设定的一致
     *
     * @param url 请求地址
     */
    public void checkGetParameter(final String url, Map<String, Object> parameterMap) {
        List<ValidateData> validateDataList = null;
        if (validator != null) {
            TrLog.d("----------------checkGetParameter validator = " + validator);
            validateDataList = validator.checkGetParameter(url, parameterMap);
        } else {
            if (template != null) {
                VerificationRule rule = findRule(url);
                if (rule != null) {
                    // A GET check uses only requestRule; a missing list becomes empty and yields
                    // an empty result list.
                    List<ParameterRule> requestRule = rule.requestRule != null ? rule.requestRule : new ArrayList<ParameterRule>();
                    validateDataList = checkMapParameter(requestRule, parameterMap);
                } else {
                    TrLog.d("tr_log", "template = " + template + ",rule = null");
                }
            } else {
                TrLog.d("tr_log", "template = " + template + ",rule = null");
            }
        }
        if (validateDataList != null) {
            Gson gson = new Gson();
            requestParams = gson.toJson(validateDataList);
        }
        TrLog.d("----------------checkGetParameter result----------------");
        TrLog.d(requestParams);
    }

    /**
     * 检查url parameter、post requestBody中非json格式数据的规则
     *
     * @param requestRule  configRequestRule 和 configRequestBodyRule规则之和
     * @param parameterMap url parameter、post requestBody的数据之和
     */
    private List<ValidateData> checkMapParameter(List<ParameterRule> requestRule, Map<String, Object> parameterMap) {
        // Produces one entry per rule, in rule order; parameters that no rule names are not
        // reported.
        List<ValidateData> validateDataList = new ArrayList<>();
        for (ParameterRule parameterRule : requestRule) {
            ValidateData validateData = new ValidateData();
            String key = parameterRule.key;
            Object o = parameterMap.get(key);
            validateData.key = key;
            validateData.expectValue = TextUtils.isEmpty(parameterRule.checkFormat) ?
                    ValidateResultDesc.ANY_VALUE.toString() : parameterRule.checkFormat;
            boolean result;
            // A missing key fails and leaves actualValue null. An empty checkFormat accepts any
            // value that ValidateUtil.notNull treats as present, so "0" passes but "null" or " "
            // fails.
            if (o == null) {
                result = false;
            } else {
                if (TextUtils.isEmpty(parameterRule.checkFormat)) {
                    result = ValidateUtil.notNull(o.toString());
                    validateData.actualValue = o.toString();
                } else {
                    // A non-empty checkFormat is an exact string match against the value's
                    // toString, so Integer 1 passes checkFormat "1" but "1.0" does not.
                    result = TextUtils.equals(o.toString(), parameterRule.checkFormat);
                    validateData.actualValue = o.toString();
                }
            }
            validateData.desc = result ? ValidateResultDesc.SUCCESS.toString() : ValidateResultDesc.FAIL.toString();
            validateDataList.add(validateData);
        }
        return validateDataList;
    }

    /**
     * 校验requestBody中的json数据
     *
     * @param url         请求地址
     * @param requestJson 使用json格式上传的数据
     */
    public void checkRequestJsonBody(String url, JSONObject requestJson) {
        // Throws JSONException, caught below, when the rule's request JSON rule is not valid
        // JSON.
        VerificationRule rule = template == null ? null : findRule(url);
        if (rule == null) {
            TrLog.d("tr_log", "request template = " + template + ",rule = null ");
            return;
        }

        String requestJsonRule = rule.requestJsonRule;
        if (requestJsonRule == null) {
            return;
        }
        try {
            JSONObject requestTemplateJson = new JSONObject(requestJsonRule);
            // Uses a fresh JsonCompareUtil per call because it accumulates entries in its own
            // list; a null requestJson gives an empty list.
            List<ValidateData> validateDataList = new JsonCompareUtil().compareJSON(requestTemplateJson, requestJson);
            Gson gson = new Gson();
            requestBodyJsonParams = gson.toJson(validateDataList);
            TrLog.d("----------------checkRequestJsonBody result----------------");
            TrLog.d(requestBodyJsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as checkRequestJsonBody, but compares the response against rule.responseRule and
     * stores into responseJsonParams; invalid rule JSON only prints a stack trace.
     */
    public void checkResponseJsonBody(String url, JSONObject response) {
        VerificationRule rule = template == null ? null : findRule(url);
        if (rule == null) {
            TrLog.d("tr_log", "response template = " + template + ",rule = null");
            return;
        }
        String requestJsonRule = rule.responseRule;
        if (requestJsonRule == null) {
            return;
        }
        try {
            JSONObject requestTemplateJson = new JSONObject(requestJsonRule);
            List<ValidateData> validateDataList = new JsonCompareUtil().compareJSON(requestTemplateJson, response);
            Gson gson = new Gson();
            responseJsonParams = gson.toJson(validateDataList);
            TrLog.d("----------------checkResponseJsonBody result----------------");
            TrLog.d(responseJsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * http请求结束,发送校验结果到后台
     */
    public void validateFinish() {
        // Without a template or rule nothing is uploaded and recycle is not called here, so the
        // instance is not returned to the pool.
        if (template == null) {
            return;
        }
        VerificationRule rule = findRule(url);
        if (rule == null) {
            return;
        }
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(TREngine.getManager().getContext());
        ScriptApi scriptApi = rpcServiceFactory.newRpcService(ScriptApi.class, TrConfig.getHost());
        Map<String, Object> params = new HashMap<>();
        params.put("case_id", template.caseId);
        params.put("source", "android");
        params.put("url", template.getSimpleUrl(url));
        params.put("request_type", requestType);
        params.put("exec_id", template.execId);
        params.put("tp_id", rule.tpId);
        params.put("tp_name", rule.tpName);
        params.put("request_params", requestParams);
        params.put("request_body_params", requestBodyParams);
        params.put("request_body_json_params", requestBodyJsonParams);
        params.put("response_json_params", responseJsonParams);
        TrLog.d("" + params);
        ScriptApi.ParamsReBuild.rebuildParams(params);
        // Both callbacks recycle, so the instance returns to the pool after success or failure
        // alike.
        scriptApi.uploadValidateResult(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                TrLog.d("uploadValidateResult success : " + s);
                recycle();
            }

            @Override
            public void onFailure(IOException e) {
                TrLog.d("uploadValidateResult failure : " + e);
                recycle();
            }
        });
    }

    /**
     * Clears the per-request fields and marks the instance recycled, then links it at the pool
     * head if the pool holds fewer than 20. A second call on the same instance returns at once, so
     * the instance is never linked twice.
     */
    public void recycle() {
        if (isInUse()) {
            return;
        }
        synchronized (sPoolSync) {
            url = "";
            requestType = "";
            requestParams = "";
            requestBodyParams = "";
            requestBodyJsonParams = "";
            responseJsonParams = "";
            // Set even when the pool is full, so a later recycle of this unpooled instance is also
            // ignored.
            flags = FLAG_IN_USE;
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }

    }

    private boolean isInUse() {
        return (flags & FLAG_IN_USE) == FLAG_IN_USE;
    }

}
