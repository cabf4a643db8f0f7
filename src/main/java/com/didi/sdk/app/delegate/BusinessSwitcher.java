/*
 * Switches business components from a current name to a target, returning a boolean.
 */
package com.didi.sdk.app.delegate;

/**
 *
 * 业务组件的切换器
 *
 */
public interface BusinessSwitcher {
    boolean switchBusiness(String current, String target);
}
