/*
 * Single-method callback that receives one user-action record and returns a boolean.
 */
package com.tencent.halley.scheduler;

import java.util.Map;

/**
 * 用户行为回调
 */
public interface UserActionCallback {
    boolean onUserAction(String userActionType, boolean useProxy, long connectCost, long packageSize, Map extras, boolean isAppActive);
}
