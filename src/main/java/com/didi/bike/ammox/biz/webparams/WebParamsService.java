/*
 * Service type whose one method returns a map of string parameters.
 */
package com.didi.bike.ammox.biz.webparams;

import com.didi.bike.ammox.AmmoxService;

import java.util.Map;

/**
 * web params service
 */
public interface WebParamsService extends AmmoxService {
    Map<String, String> getParams();
}
