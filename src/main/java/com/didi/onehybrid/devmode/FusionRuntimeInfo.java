/*
 * Collects what happened in one web view for later reading: a mutable RenderInfo of page timings,
 * a counter of offline hits, and bridge calls, failures, callbacks and rejected bridge urls. The
 * record methods write into synchronized collections, so bridge and client threads can add to them
 * concurrently. The maps keep first-insertion order, while the lists keep every entry, including
 * repeats.
 */
package com.didi.onehybrid.devmode;

import com.didi.onehybrid.jsbridge.InvokeMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What happened in one web view: page timings, offline hits and bridge calls, for the developer
 * pages and the performance report.
 */
public class FusionRuntimeInfo {

    /**
     * One instance per record; its plain fields are not synchronized.
     */
    private final RenderInfo renderInfo = new RenderInfo();
    /**
     * Callers increment it directly through the returned AtomicInteger.
     */
    private final AtomicInteger offlineHitCount = new AtomicInteger();
    /**
     * Trace id to module.function, in the order in which ids first appeared.
     */
    private final Map<String, String> bridgeInvokes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /**
     * Trace id to error code; a repeated id replaces the code but keeps the entry's place.
     */
    private final Map<String, String> bridgeExceptions = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /**
     * Trace ids of callbacks; a list, so the same id twice is two entries.
     */
    private final List<String> bridgeCallbacks = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Every bridge url refused for an untrusted page, repeats included.
     */
    private final List<String> rejectBridgeUrls = Collections.synchronizedList(new ArrayList<String>());

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public AtomicInteger getOfflineHitCount() {
        return offlineHitCount;
    }

    public void recordBridgeInvoke(InvokeMessage invokeMessage) {
        // A repeated trace id replaces the name in place; a null trace id is stored as the key
        // "null".
        bridgeInvokes.put(String.valueOf(invokeMessage.traceId()), invokeMessage.moduleName() + "." + invokeMessage.functionName());
    }

    public void recordBridgeException(String traceId, String code) {
        // String.valueOf turns a null trace id into "null", so all null ids share one entry.
        bridgeExceptions.put(String.valueOf(traceId), code);
    }

    public void recordBridgeCallback(String traceId) {
        // A null trace id is added as the string "null".
        bridgeCallbacks.add(String.valueOf(traceId));
    }

    public void recordRejectBridgeUrl(String url) {
        // The url is added as given, null included.
        rejectBridgeUrls.add(url);
    }

    /**
     * Timings of the current page, in milliseconds, as the page's performance report gives them.
     */
    public static class RenderInfo {
        /**
         * Set when a page starts loading and overwritten by the next page.
         */
        private String reqUrl;
        private long lookupTime;
        private long dnsTime;
        private long tcpTime;
        private long requestTime;
        private long responseTime;
        private long domLoadTime;
        private long jsTime;
        private long resLoadTime;
        private long firstScreenTime;
        private long loadFinishTime;
        private long initializerStartTimeStamp;
        private long loadUrlTimeStamp;
        private long pageOnCreateTime;
        private long webviewCreateTime;
        private long assemblerInitTime;

        public String reqUrl() {
            return reqUrl;
        }

        public void setReqUrl(String reqUrl) {
            this.reqUrl = reqUrl;
        }

        public void setLookupTime(long lookupTime) {
            this.lookupTime = lookupTime;
        }

        public void setDnsTime(long dnsTime) {
            this.dnsTime = dnsTime;
        }

        public long dnsTime() {
            return dnsTime;
        }

        public void setTcpTime(long tcpTime) {
            this.tcpTime = tcpTime;
        }

        public long tcpTime() {
            return tcpTime;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public long requestTime() {
            return requestTime;
        }

        public void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }

        public long responseTime() {
            return responseTime;
        }

        public void setDomLoadTime(long domLoadTime) {
            this.domLoadTime = domLoadTime;
        }

        public void setJsTime(long jsTime) {
            this.jsTime = jsTime;
        }

        public void setResLoadTime(long resLoadTime) {
            this.resLoadTime = resLoadTime;
        }

        public void setFirstScreenTime(long firstScreenTime) {
            this.firstScreenTime = firstScreenTime;
        }

        public void setLoadFinishTime(long loadFinishTime) {
            this.loadFinishTime = loadFinishTime;
        }

        public long loadFinishTime() {
            return loadFinishTime;
        }

        public long initializerStartTimeStamp() {
            return initializerStartTimeStamp;
        }

        public void setInitializerStartTimeStamp(long initializerStartTimeStamp) {
            this.initializerStartTimeStamp = initializerStartTimeStamp;
        }

        public long loadUrlTimeStamp() {
            return loadUrlTimeStamp;
        }

        public void setLoadUrlTimeStamp(long loadUrlTimeStamp) {
            this.loadUrlTimeStamp = loadUrlTimeStamp;
        }

        public long pageOnCreateTime() {
            return pageOnCreateTime;
        }

        public void setPageOnCreateTime(long pageOnCreateTime) {
            this.pageOnCreateTime = pageOnCreateTime;
        }

        public long webviewCreateTime() {
            return webviewCreateTime;
        }

        public void setWebviewCreateTime(long webviewCreateTime) {
            this.webviewCreateTime = webviewCreateTime;
        }

        public long assemblerInitTime() {
            return assemblerInitTime;
        }

        public void setAssemblerInitTime(long assemblerInitTime) {
            this.assemblerInitTime = assemblerInitTime;
        }
    }
}
