/*
 * Compares a JSON object against a template JSON and records one ValidateData per checked leaf or
 * array element. The entry point starts a recursive walk over the template's keys, so keys present
 * only in the checked JSON are ignored. Nested keys are reported as parent-->child paths. Results
 * accumulate in the instance's list, so each comparison needs a fresh instance, which is how its
 * callers use it.
 */
package com.didi.tr.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json对比工具，可以对比任意两个json是否相同,会存储对比的结果
 */
class JsonCompareUtil {
    //json对比结果，遍历需对比的json时，会将每一项与template中的对比，并将每一项的结果存到validateDataList中
    private List<ValidateData> validateDataList = new ArrayList<>();

    /**
     * 对比两个json是否相同
     *
     * @param template    模版json
     * @param requestBody 需校验的json
     */
    List<ValidateData> compareJSON(JSONObject template, JSONObject requestBody) {
        // A null checked JSON records nothing and returns an empty list, not a failure.
        if (requestBody != null) {
            compareJSON("", template, requestBody);
        }
        return validateDataList;
    }

    /**
     * 校验json格式和内容,待校验的json格式和内容必须完全符合template
     *
     * @param parentKey   每一项的key
     * @param template    格式定义
     * @param requestBody 需要校验的json
     * @return 最后一项的校验结果
     */
    private boolean compareJSON(String parentKey, JSONObject template, JSONObject requestBody) {
        // Walks template keys only. The returned flag is reassigned as keys are processed and is
        // not an overall verdict; callers use the entry list instead.
        Iterator<String> itr = template.keys();
        boolean result = false;
        while (itr.hasNext()) {
            String key = itr.next();
            Object templateValue = template.opt(key);
            Object requestValue = requestBody.opt(key);
            String outPut = key;
            // Example: key id inside data is reported as data-->id, and deeper nesting chains
            // further, as in a-->b-->c.
            if (parentKey.length() > 0) {
                outPut = parentKey + "-->" + key;
            }
            // Case 1: 两者都是 object, 递归调用
            if (templateValue instanceof JSONObject && requestValue instanceof JSONObject) {
                // Checks the nested object, then continues with the remaining template keys.
                result = compareJSON(outPut, (JSONObject) templateValue, (JSONObject) requestValue);
            } else if (templateValue instanceof JSONArray && requestValue instanceof JSONArray) {
                JSONArray templateArray = (JSONArray) templateValue;
                JSONArray requestArray = (JSONArray) requestValue;
                // Each template element must equal, by toString, some element of the checked array
                // at any position; an empty template element matches anything. Example: template
                // [1,2] against [2,3,1] adds two passing entries, while template [4,1] adds one
                // failing entry and stops, so later elements are not checked.
                for (int i = 0; i < templateArray.length(); i++) {
                    Object objTemplate = templateArray.opt(i);
                    boolean entryMatched = false;
                    for (int j = 0; j < requestArray.length(); j++) {
                        Object objRequest = requestArray.opt(j);
                        // 如果template中的值为空，则认为，和任何值都想等
                        if (objTemplate.toString().isEmpty() || objTemplate.toString().equals(objRequest.toString())) {
                            entryMatched = true;
                            break;
                        }
                    }
                    ValidateData validateData = new ValidateData();
                    validateData.key = outPut;
                    // Each entry holds both whole arrays, not the single element, so entries for
                    // one key differ only in desc.
                    validateData.expectValue = templateArray.toString();
                    validateData.actualValue = requestArray.toString();
                    validateData.desc = entryMatched ?
                            ValidateResultDesc.SUCCESS.toString() : ValidateResultDesc.FAIL.toString();
                    validateDataList.add(validateData);
                    if (!entryMatched) {
                        result = false;
                        break;
                    }
                }
            } else if (!(templateValue instanceof JSONObject) && !(requestValue instanceof JSONObject) &&
                    !(templateValue instanceof JSONArray) && !(requestValue instanceof JSONArray)) {
                //简单数据类型
                if (templateValue.toString().isEmpty()) {
                    result = true;
                } else {
                    if (TextUtils.isEmpty(templateValue.toString())) {
                        result = ValidateUtil.notNull(requestValue.toString());
                    } else {
                        result = TextUtils.equals(requestValue == null ? "" : requestValue.toString(), templateValue.toString());
                    }
                }
                ValidateData validateData = new ValidateData();
                validateData.key = outPut;
                // Keeps the raw value, which is null when the key is missing, and Gson then omits
                // that field from the uploaded JSON.
                validateData.actualValue = requestValue;
                validateData.expectValue = TextUtils.isEmpty(templateValue.toString()) ? ValidateResultDesc.ANY_VALUE.toString() : templateValue.toString();
                validateData.desc = result ? ValidateResultDesc.SUCCESS.toString() : ValidateResultDesc.FAIL.toString();
                validateDataList.add(validateData);
            } else {
                // A type mismatch, such as an object against a string, sets false and adds a
                // failed entry to the list.
                result = false;
                // Example: template {"a":{"b":1}} against {} lands here because the missing value
                // is not an object, giving one failed entry for a.
                ValidateData validateData = new ValidateData();
                validateData.key = outPut;
                validateData.actualValue = requestValue;
                validateData.expectValue = String.valueOf(templateValue);
                validateData.desc = ValidateResultDesc.FAIL.toString();
                validateDataList.add(validateData);
            }
        }
        return result;
    }
}
