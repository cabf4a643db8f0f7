/*
 * Response carrying the configuration string the server sends for OBD.
 */
package com.didichuxing.tracklib.component.http.model.response;

/**
 * 后台下发的obd配置信息实体model
 */
public class RuleInfoResponse {

    public String config;
}
