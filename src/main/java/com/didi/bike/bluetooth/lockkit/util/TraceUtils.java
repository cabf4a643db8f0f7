/*
 * Sends an analytics event and its parameters to AmmoxBizService's analysis service, and drops the
 * event without error when no service is available.
 */
package com.didi.bike.bluetooth.lockkit.util;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.analysis.AnalysisService;

import java.util.Map;

public class TraceUtils {

    private TraceUtils() { }

    public static void trace(String event, Map<String, Object> params){
        AnalysisService analysisService = AmmoxBizService.getAnalysisService();
        if (analysisService != null) {
            analysisService.report(event, params);
        }
    }
}
