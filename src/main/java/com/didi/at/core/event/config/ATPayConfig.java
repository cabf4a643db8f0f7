/*
 * Integer tags for pay outcomes: 1 for success, 2 for failure.
 */
package com.didi.at.core.event.config;

/**
 * description：支付方式业务配置
 */
public class ATPayConfig {

    public static final int TAG_PAY_SUCCESS = 1;
    public static final int TAG_PAY_FAIL = 2;
}
