/*
 * Checks request parameters against ParameterRule lists, treating each non-empty checkFormat as a
 * JSON template for the parameter's value. POST and GET checks run the same path over requestRule
 * plus requestBodyRule, with the rule found by RequestTemplate.getRuleByUrl. The template comes
 * from the manager on first use and is then kept. An optional PreValidateProcessor rewrites each
 * value, for example URL-decoding it, before it is parsed as JSON.
 */
package com.didi.tr.validator;

import android.text.TextUtils;

import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于json格式对比的校验方式
 */
public class JsonParamValueValidator implements ParamValueValidator {
    /**
     * Fetched lazily and cached once non-null, so a template replaced in the manager later is not
     * picked up.
     */
    private RequestTemplate template;
    private PreValidateProcessor processor;//对于需要做预处理再比较的数据，需要注册此接口
    public JsonParamValueValidator (PreValidateProcessor processor) {
        this.processor = processor;
    }
    public JsonParamValueValidator () {
    }

    @Override public List<ValidateData> checkPostParameter(String url, Map<String, Object> parameterMap) {
        if (template == null) {
            template = TREngine.getManager().getRequestTemplate();
        }
        List<ValidateData> validateDataList = null;
        if (template != null) {
            VerificationRule rule = template.getRuleByUrl(url);
            if (rule != null) {
                List<ParameterRule> allRule = new ArrayList<>();
                if (rule.requestRule != null) {
                    allRule.addAll(rule.requestRule);
                }
                if (rule.requestBodyRule != null) {
                    allRule.addAll(rule.requestBodyRule);
                }
                validateDataList = checkMapParameter(url,allRule, parameterMap);
            } else {
                TrLog.d("tr_log","template = " + template + ",rule = null");
            }
        } else {
            TrLog.d("tr_log","template = " + template + ",rule = null");
        }
        // Null, not an empty list, when there is no template or rule.
        return validateDataList;
    }

    @Override public List<ValidateData> checkGetParameter(String url, Map<String, Object> parameterMap) {
        // GET also checks requestBodyRule, unlike HttpValidator's own GET path, which uses
        // requestRule alone.
        return checkPostParameter(url,parameterMap);
    }

    /**
     * 检查url parameter、post requestBody中非json格式数据的规则
     *
     * @param requestRule  configRequestRule 和 configRequestBodyRule规则之和
     * @param parameterMap url parameter、post requestBody的数据之和
     */
    private List<ValidateData> checkMapParameter(String url,List<ParameterRule> requestRule, Map<String, Object> parameterMap) {
        List<ValidateData> validateDataList = new ArrayList<>();
        for (ParameterRule parameterRule : requestRule) {
            ValidateData validateData = new ValidateData();
            String key = parameterRule.key;
            Object o = parameterMap.get(key);
            validateData.key = key;
            validateData.expectValue = TextUtils.isEmpty(parameterRule.checkFormat) ?
                    ValidateResultDesc.ANY_VALUE.toString() : parameterRule.checkFormat;
            boolean result;
            if (o == null) {
                result = false;
            } else {
                // An empty checkFormat only requires a present value, as in
                // HttpValidator.checkMapParameter.
                if (TextUtils.isEmpty(parameterRule.checkFormat)) {
                    result = ValidateUtil.notNull(o.toString());
                    validateData.actualValue = o.toString();
                } else {
                    try {
                        // The processor sees the url and key so it can choose per field. The
                        // original value, not the processed one, is recorded as actualValue.
                        String checkValue = processor==null?o.toString():processor.preValiate(url,key,o.toString());
                        JSONObject templateJson = new JSONObject(parameterRule.checkFormat);
                        JSONObject requestJson = new JSONObject(checkValue);
                        List<ValidateData> jsonCheckResult = new JsonCompareUtil().compareJSON(templateJson, requestJson);
                        // Passes unless some nested entry carries the FAIL text. The nested
                        // entries are dropped, so only one pass/fail entry per parameter is
                        // reported. Example: checkFormat {"id":""} with value {"id":5} passes, and
                        // with value {} still passes, since an empty template value accepts a
                        // missing key.
                        result = true;
                        for(ValidateData validateData1:jsonCheckResult){
                            if(TextUtils.equals("未通过",validateData1.desc)){
                                result = false;
                                break;
                            }
                        }
                        validateData.actualValue = o.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A value or checkFormat that is not a JSON object fails and leaves
                        // actualValue null.
                        result = false;
                    }
                }
            }
            validateData.desc = result ? ValidateResultDesc.SUCCESS.toString() : ValidateResultDesc.FAIL.toString();
            validateDataList.add(validateData);
        }
        return validateDataList;
    }


}
