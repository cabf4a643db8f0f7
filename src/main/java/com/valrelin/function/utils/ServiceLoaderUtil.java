/*
 * Returns a service implementation found through the SPI ServiceLoader, unless the caller supplies
 * a non-null default, which is returned without any lookup. A ServiceConfigurationError is logged
 * and swallowed, and a null result is logged too, so callers receive null when nothing loads.
 */
package com.valrelin.function.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ServiceConfigurationError;

import com.valrelin.function.log.PayLogger;

public class ServiceLoaderUtil {

    public static <S> S loadService(Class<S> serviceClass) {
        return loadService(serviceClass, null);
    }

    public static <S> S loadService(Class<S> serviceClass, S defaultObject) {

        if (defaultObject != null) {
            return defaultObject;
        }

        S service = null;
        try {
            service = ServiceLoader.load(serviceClass).get();
        } catch (ServiceConfigurationError exception) {
            PayLogger.logError("MFESPIUtil", null, exception.getMessage());
        }
        // Also reached after a caught error, so that case produces two log entries.
        if (service == null) {
            PayLogger.logError("MFESPIUtil", null, "MFESPIUtil could not load " + (serviceClass == null ? "non name serviceClass" : serviceClass.getName()));
        }
        return service;
    }
}
