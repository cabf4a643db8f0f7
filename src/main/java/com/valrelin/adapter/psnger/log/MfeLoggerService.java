/*
 * Routes LogService calls to PayLogger under one fixed tag, with each log type mapped to its own
 * level. The message is always the given name, then "||", then the params map as JSON.
 */
package com.valrelin.adapter.psnger.log;

import com.google.gson.Gson;
import com.valrelin.function.log.PayLogger;
import com.valrelin.service.LogService;

import java.util.Map;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class MfeLoggerService implements LogService {

    private static final Gson GSON = new Gson();

    /**
     * Does nothing, so levels are fixed per method rather than set here.
     */
    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> params) {
        // Gson writes a null params map as "null", so the message becomes "name||null".
        PayLogger.logVerbose("MFE_LOG_TAG", "MFELoggerService", eventName + "||" +  GSON.toJson(params));
    }

    @Override
    public void logPageView(String pageName, Map<String, Object> params) {
        PayLogger.logDebug("MFE_LOG_TAG", "MFELoggerService", pageName + "||" +  GSON.toJson(params));
    }

    @Override
    public void logError(String errorName, Map<String, Object> params) {
        PayLogger.logInfo("MFE_LOG_TAG", "MFELoggerService", errorName + "||" +  GSON.toJson(params));
    }

    @Override
    public void logTiming(String timingName, Map<String, Object> params) {
        PayLogger.logWarn("MFE_LOG_TAG", "MFELoggerService", timingName + "||" +  GSON.toJson(params));
    }

    @Override
    public void logAction(String actionName, Map<String, Object> params) {
        PayLogger.logError("MFE_LOG_TAG", "MFELoggerService", actionName + "||" +  GSON.toJson(params));
    }

}
