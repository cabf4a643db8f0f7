/*
 * Receives the result map fired through BikeRouter.invokeCallback by request code.
 */
package com.didi.bike.ammox.tech.router;

import java.util.Map;

/**
 * 回调
 *
 *
 */
public interface Callback {

    void onResult(Map<String, Object> result);

}
