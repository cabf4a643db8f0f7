/*
 * Receives page timing data from JavaScript, stores derived phase durations in the shared render
 * info and reports two tracking events. sendPerformance turns a navigation-timing JSON string into
 * phase durations by subtracting timestamps pairwise. It then sends a first event with those
 * durations and an offline-status code. A second event carries app-state fields and the timing
 * JSON extended with boot, WebView and first-contentful-paint timestamps. The offline hit counter
 * shared through FusionRuntimeInfo is read for both events and then set back to zero.
 */
package com.didi.onehybrid.internalmodules

import android.webkit.JavascriptInterface
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.trackEvent
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * 页面性能回调，页面性能上报
 */
class PerformanceModule(private val fusionRuntimeInfo: FusionRuntimeInfo,
    private val fusionSettingSupervisor: FusionSettingSupervisor) {
    private val TAG = "PerformanceModule"

    /**
     * Called from page JavaScript. result is a JSON object of timing fields, fcp is a JSON array
     * whose first entry may hold startTime, and timeOrigin is copied unchanged into the metrics.
     * Any exception, including malformed JSON, is caught, so the call returns normally and no
     * later step runs.
     */
    @JavascriptInterface
    fun sendPerformance(url: String, result: String, fcp: String, timeOrigin: Long) {
        FusionLog.log(TAG, "url is  " + url)
        try {
            var json = JSONObject(result)
            FusionLog.log(TAG, json.toString())
            var renderInfo = fusionRuntimeInfo.renderInfo
            // optLong yields 0 for a missing or non-numeric field, so a difference against an
            // absent timestamp equals the other value or its negation instead of failing.
            var navigationStart = json.optLong("navigationStart")
            var redirectStart = json.optLong("redirectStart")
            var redirectEnd = json.optLong("redirectEnd")
            var fetchStart = json.optLong("fetchStart")
            var domainLookupStart = json.optLong("domainLookupStart")
            var domainLookupEnd = json.optLong("domainLookupEnd")
            var connectStart = json.optLong("connectStart")
            var connectEnd = json.optLong("connectEnd")
            var requestStart = json.optLong("requestStart")
            var responseStart = json.optLong("responseStart")
            var responseEnd = json.optLong("responseEnd")
            var domLoading = json.optLong("domLoading")
            var domComplete = json.optLong("domComplete")
            var domInteractive = json.optLong("domInteractive")
            var domContentLoadedEventEnd = json.optLong("domContentLoadedEventEnd")
            var loadEventStart = json.optLong("loadEventStart")
            var loadEventEnd = json.optLong("loadEventEnd")
            // Each phase is the difference of two input timestamps in their own units; e.g.
            // domainLookupStart 1050 and navigationStart 1000 give a lookup time of 50.
            renderInfo.setLookupTime(domainLookupStart - navigationStart)//loookUpTime
            renderInfo.setDnsTime(domainLookupEnd - domainLookupStart)//dns
            renderInfo.setTcpTime(connectEnd - connectStart)//tcp
            renderInfo.setRequestTime(responseStart - requestStart)//请求的等待时间
            renderInfo.setResponseTime(responseEnd - responseStart)//接受html所需要的时间
            renderInfo.setDomLoadTime(domInteractive - responseEnd)//dom加载所需要的时间
            renderInfo.setJsTime(domContentLoadedEventEnd - domInteractive)//js文件加载所需要的时间
            renderInfo.setResLoadTime(loadEventStart - domContentLoadedEventEnd)//资源加载所需要的时间
            renderInfo.setFirstScreenTime(domContentLoadedEventEnd - navigationStart)//首屏加载的时间
            renderInfo.setLoadFinishTime(loadEventStart - fetchStart)//culumativeTime,累计时间

            var map = HashMap<String, Any>()
            map["fk_url"] = url
            // For a whitelisted url, exactly one of the two later branches applies. E.g.
            // offlineHitCount 3 yields 1 and 0 yields 2, while a non-whitelisted url keeps 0
            // whatever the count.
            var isOffline = 0
            var hitWhiteUrl = fusionSettingSupervisor.hitWhiteUrl(url)
            if (!hitWhiteUrl) {
                isOffline = 0
            }
            if (hitWhiteUrl && fusionRuntimeInfo.offlineHitCount.get() > 0) {
                isOffline = 1
            }
            if (hitWhiteUrl && fusionRuntimeInfo.offlineHitCount.get() <= 0) {
                isOffline = 2
            }
            //0 no hit white url 1 hit white url and offline resource 2.hit white but offline resource not effect
            map["fk_is_offline"] = isOffline
            map["fk_load_total"] = renderInfo.loadFinishTime()//总计加载时间
            map["fk_redirect"] = (redirectEnd - redirectStart) //redirect
            map["fk_cache"] = (domainLookupStart - fetchStart)//cache
            map["fk_dns"] = (renderInfo.dnsTime())//dns
            map["fk_tcp"] = (renderInfo.tcpTime())//tcp
            map["fk_first_byte"] = (renderInfo.requestTime())//firstbyte
            map["fk_response"] = (renderInfo.responseTime())
            map["fk_dom_total"] = (domComplete - domLoading)  //html 加载(domTotalLoadDuration)
            map["fk_load_event"] = (loadEventEnd - loadEventStart) //onload事件耗时

            map["fk_hit_count"] = fusionRuntimeInfo.offlineHitCount.get()
            FusionLog.log(TAG, "track args " + map)
            // First event: fk_-prefixed durations, the offline code, and the hit count as it stood
            // before the reset.
            trackEvent("tech_fusion_web_performace", map)

            var argsMap = HashMap<String, Any>()
            // Only the first entry of the fcp array is used. An empty array makes optJSONObject
            // return null, so fcpTime stays -1, and a missing startTime also yields -1. Text that
            // is not a JSON array throws and ends the method through the catch.
            var fcpJosn = JSONArray(fcp).optJSONObject(0)
            var fcpTime: Long = -1
            if (null != fcpJosn) {
                fcpTime = fcpJosn.optLong("startTime", -1)
            }
            argsMap.put("url", url)
            argsMap.put("is_offline", isOffline)
            argsMap.put("hit_count", fusionRuntimeInfo.offlineHitCount.get())
            argsMap.put(
                "launch_state",
                FusionEngine.appRuntimeInfoDelegate.launchState
            )
            argsMap.put("login_state", FusionEngine.appRuntimeInfoDelegate.loginState)
            argsMap.put("net_state", FusionEngine.appRuntimeInfoDelegate.netWorkState)

            argsMap.put("dchn", FusionEngine.appRuntimeInfoDelegate.dchn)
            argsMap.put(
                "behavior_id",
                FusionEngine.appRuntimeInfoDelegate.behaviorId
            )

            // These timestamps are added to the parsed timing object itself, so metrics holds the
            // original timing fields plus these values.
            json.put("cold_t", FusionEngine.appRuntimeInfoDelegate.coldBootTimeStamp)
            json.put("warm_t", FusionEngine.appRuntimeInfoDelegate.warmBootTimeStamp)
            json.put(
                "wv_init_start_t",
                fusionRuntimeInfo.renderInfo.initializerStartTimeStamp()
            )
            json.put("openurl_t", FusionEngine.appRuntimeInfoDelegate.launchAppEventTimeStamp)
            json.put(
                "wv_loadrequest_start_t",
                fusionRuntimeInfo.renderInfo.loadUrlTimeStamp()
            )
            json.put("fcp_t", fcpTime)
            json.put("timeOrigin", timeOrigin)
            json.put("pageOnCreateTime", fusionRuntimeInfo.renderInfo.pageOnCreateTime())
            json.put("webviewCreateTime", fusionRuntimeInfo.renderInfo.webviewCreateTime())
            json.put("assemblerInitTime", fusionRuntimeInfo.renderInfo.assemblerInitTime())
            // trackerParamMap entries are written last, so they overwrite any key of the same name
            // already in the metrics object.
            if (FusionEngine.appRuntimeInfoDelegate.trackerParamMap.isNotEmpty()) {
                FusionEngine.appRuntimeInfoDelegate.trackerParamMap.forEach {
                    json.put(it.key, it.value)
                }
            }

            argsMap.put(
                "metrics",
                json.toString()
            )

            trackEvent("tech_na_web_performace", argsMap)
            FusionLog.log(TAG, "launchApp args " + argsMap)

            //重置离线包命中次数
            fusionRuntimeInfo.offlineHitCount.set(0)
            FusionLog.log(TAG, fusionRuntimeInfo.renderInfo.toString() + " offline is " + isOffline)

        } catch (t: Throwable) {
            // Reaching this point skips the counter reset, so offline hits carry over into the
            // next successful report.
            t.printStackTrace()
        }
    }
}
