/*
 * A parameter value validator whose POST and GET checks both return null instead of validation
 * results. Helper installs it as the engine's final value validator.
 */
package com.quavinex.blackhorse.baseservice.tr.helper;

import com.didi.tr.validator.JsonParamValueValidator;
import com.didi.tr.validator.ValidateData;

import java.util.List;
import java.util.Map;

public class BlackHorseValidator extends JsonParamValueValidator {

    @Override
    public List<ValidateData> checkPostParameter(String urlString, Map<String, Object> dataMap) {
        return null;
    }

    @Override
    public List<ValidateData> checkGetParameter(String urlString, Map<String, Object> dataMap) {
        return null;
    }
}
