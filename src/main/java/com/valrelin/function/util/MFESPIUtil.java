/*
 * Resolves a service implementation through the SPI ServiceLoader unless the caller passes a
 * non-null default. A failed lookup is logged and yields null, so callers must check the result.
 */
package com.valrelin.function.util;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didi.payment.base.logger.PayLogger;

import java.util.ServiceConfigurationError;

public class MFESPIUtil {
    private static final String TAG = "MFESPIUtil";

    /**
     * 通过spi加载类
     */
    public static <S> S load(Class<S> serviceClass) {
        return load(serviceClass,null);
    }

    /**
     * 传入的默认实现不为空时直接返回，否则通过spi加载 serviceClass 的实现，加载失败时记录日志并返回 null
     */
    public static <S> S load(Class<S> serviceClass, S defaultImpl) {
        // A non-null default skips the service lookup entirely.
        if (defaultImpl != null) {
            return defaultImpl;
        }
        S serviceObj = null;
        try {
            serviceObj = ServiceLoader.load(serviceClass).get();
        } catch (ServiceConfigurationError e) {
            PayLogger.e(TAG, null, e.getMessage());
        }
        // Also runs after a caught error, so a configuration failure is logged twice: once with
        // the error message, then with the class name.
        if (serviceObj == null) {
            String message = "MFESPIUtil could not load " + (serviceClass == null ? "non name serviceClass" : serviceClass.getName());
            PayLogger.e(TAG, null, message);
        }
        return serviceObj;
    }

}
