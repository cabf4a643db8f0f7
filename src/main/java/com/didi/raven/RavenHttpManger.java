/*
 * Builds telemetry records as maps of short keys and hands them to a shared pool or a network
 * manager. Each track method logs, builds a record through a create method layered on
 * createBasicRequest, then passes it to handleData. createBasicRequest merges the non-empty config
 * values stored for the appId, fixed header fields, and the stored attributes overlaid with the
 * caller's. Pooled batches leave through trackPool, which posts only when init has set the network
 * manager and RavenSdk's switch is on. The single instance is shared process-wide, so init must
 * run before anything can be sent.
 */
package com.didi.raven;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.raven.cache.RavenData;
import com.didi.raven.config.RavenConfigKey;
import com.didi.raven.model.RavenRequestExtInfo;
import com.didi.raven.model.RavenRequestModel;
import com.didi.raven.model.RavenTimeRequestModel;
import com.didi.raven.net.RavenDidiHttpManger;
import com.didi.raven.net.RavenNetManger;
import com.didi.raven.utils.RavenEncryptUtils;
import com.didi.raven.utils.RavenLogUtils;
import com.didi.raven.utils.RavenUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RavenHttpManger {

    /**
     * Set only by init; until then every send path sees null and posts nothing.
     */
    private RavenNetManger netManger;

    /**
     * The holder class creates the instance on first use of getInstance, and class initialization
     * makes that creation happen once.
     */
    private static class SingleTon {
        private static final RavenHttpManger INSTANCE = new RavenHttpManger();
    }

    public static RavenHttpManger getInstance() {
        return SingleTon.INSTANCE;
    }

    void init(Context application) {
        netManger = RavenDidiHttpManger.getInstance();
        netManger.init(application);
    }

    public RavenNetManger getNetManger() {
        return netManger;
    }

    /**
     * 获取配置文件数据
     *
     * @param appId
     * @return
     */
    private Map<String, Object> getConfigData(String appId) {
        // Copies only the keys named in RavenConfigKey.configKeyList, skipping null values and
        // values whose string form is empty, and stores each kept value as its string.
        RavenData data = RavenDataManger.getInstance().getRavenData(appId);
        Map<String, Object> configs = data.getConfig();
        Map<String, Object> ret = new ConcurrentHashMap<>();
        for (String item : RavenConfigKey.configKeyList) {
            Object object = configs.get(item);
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                ret.put(item, object.toString());
            }
        }
        return ret;
    }

    /**
     * 构建基本的数据类型
     *
     * @param appId
     * @param eventId
     * @param type
     * @param attrs
     * @return
     */
    private Map<String, Object> createBasicRequest(String appId, String eventId, int type, Map<String, Object> attrs) {
        RavenData data = RavenDataManger.getInstance().getRavenData(appId);
        // ConcurrentHashMap rejects null keys and values, so eventId and the stored raven id must
        // be non-null or put throws NullPointerException.
        Map<String, Object> map = new ConcurrentHashMap<>();
        Map<String, Object> configs = getConfigData(appId);
        if (configs != null && configs.size() > 0) {
            for (String item : configs.keySet()) {
                // The "p" config value is never sent as is: "p" carries its SHA1 encoding and "pe"
                // carries the result of changeP on it.
                if (TextUtils.equals(item, "p")) {
                    map.put("p", RavenEncryptUtils.encodeWithSHA1(String.valueOf(configs.get(item))));
                    map.put("pe", RavenEncryptUtils.changeP(String.valueOf(configs.get(item))));
                } else {
                    map.put(item, configs.get(item));
                }
            }
        }
        // Default timestamp; createHttpRequest replaces it with the request start time and
        // createTimeRequest with a fresh current time.
        map.put("pt", System.currentTimeMillis());
        map.put("bid", data.getRavenId());
        map.put("v", "1.3.2");
        map.put("eid", eventId);
        map.put("t", type);
        // Caller attrs override stored attrs with the same key, e.g. stored {a:1, b:2} plus {b:3}
        // gives {a:1, b:3}; a null value in either map makes the copy or putAll throw.
        Map<String, Object> attrMap = new ConcurrentHashMap<>(RavenDataManger.getInstance().getRavenData(appId).getAttrs());
        if (attrs != null && attrs.size() > 0) {
            attrMap.putAll(attrs);//替换成指定的attr字段
        }
        map.put("attrs", RavenUtils.mapToJson(attrMap));
        return map;
    }

    /**
     * 事件类型构建
     *
     * @param appId
     * @param eventId
     * @param attrs
     * @return
     */
    private Map<String, Object> createEventRequest(String appId, String eventId, Map<String, Object> attrs) {
        // Type 1 marks a plain event; errors use 2, requests 3 and timings 7.
        return createBasicRequest(appId, eventId, 1, attrs);
    }

    /**
     * 异常类型数据构建
     *
     * @param appId
     * @param attrs
     * @param errorName
     * @param msg
     * @param callStack
     * @return
     */
    private Map<String, Object> createErrorRequest(String appId, Map<String, Object> attrs, String errorName, String msg, String callStack) {
        Map<String, Object> map = createBasicRequest(appId, "error", 2, attrs);
        // msg and callStack must be non-null for the same ConcurrentHashMap reason as the basic
        // fields.
        map.put("nm", errorName);
        map.put("m", msg);
        map.put("s", callStack);
        return map;
    }

    /**
     * 网络数据请求封装
     *
     * @param appId
     * @param url
     * @param stid
     * @param startTime
     * @param endTime
     * @param param
     * @param result
     * @param code
     * @param attrs
     * @return
     */
    private Map<String, Object> createHttpRequest(String appId, String url, String stid, long startTime,
                                                  long endTime, Object param, Object result, int code,
                                                  Map<String, Object> attrs) {
        Map<String, Object> map = createBasicRequest(appId, "_r", 3, attrs);
        map.put("nm", url);
        map.put("stid", stid);
        map.put("pt", startTime);
        // The duration is endTime minus startTime, e.g. start 1000 and end 1250 give 250.
        RavenRequestModel requestModel = new RavenRequestModel(param, result, endTime - startTime, code);
        RavenRequestExtInfo requestExtInfo = new RavenRequestExtInfo(requestModel);
        map.put("ext", RavenUtils.objectToJson(requestExtInfo));
        return map;
    }

    private Map<String, Object> createHttpRequest(String appId, String url, String stid, long startTime,
                                                  long endTime, Object param, Object result, int code) {
        return createHttpRequest(appId, url, stid, startTime, endTime, param, result, code, null);
    }

    private Map<String, Object> createTimeRequest(String appId, String timeName, long sTime, long eTime, Map<String, Object> attrs) {
        Map<String, Object> map = createBasicRequest(appId, "_time", 7, attrs);
        map.put("pt", System.currentTimeMillis());
        map.put("nm", timeName);//耗时事件名
        Map<String, Object> extMap = new ConcurrentHashMap<>();
        // The duration is eTime minus sTime; a reversed pair yields a negative value without any
        // check.
        RavenTimeRequestModel timeRequestModel = new RavenTimeRequestModel(eTime - sTime, 0);
        extMap.put("time", timeRequestModel);
        map.put("ext", RavenUtils.mapToJson(extMap));
        return map;
    }

    /**
     * 事件类型数据采集
     *
     * @param appId
     * @param eventId
     * @param attrs
     */
    void trackEvent(String appId, String eventId, Map<String, Object> attrs) {
        RavenLogUtils.i("RAVEN", "trackEvent:" + appId + ",eventId:" + eventId);
        Map<String, Object> map = createEventRequest(appId, eventId, attrs);
        // handleData is called with true, so the record is pooled in RavenDataManger rather than
        // posted immediately.
        handleData(appId, map, true);
    }

    /**
     * http请求
     *
     * @param appId
     * @param url
     * @param stid
     * @param startTime
     * @param endTime
     * @param param
     * @param result
     * @param code
     * @param attrs
     */
    void trackRequest(String appId, String url, String stid, long startTime, long endTime,
                      Object param, Object result, int code, Map<String, Object> attrs) {
        RavenLogUtils.i("RAVEN", "trackRequest:" + appId + ",url:" + url);
        Map<String, Object> map = createHttpRequest(appId, url, stid, startTime, endTime, param, result, code, attrs);
        handleData(appId, map, true);
    }

    /**
     * 异常类型上报
     *
     * @param appId
     * @param attrs
     * @param errorName
     * @param msg
     * @param callStack
     */
    void trackError(String appId, Map<String, Object> attrs, String errorName, String msg, String callStack) {
        RavenLogUtils.i("RAVEN", "trackError:" + appId + ",name:" + errorName);
        Map<String, Object> map = createErrorRequest(appId, attrs, errorName, msg, callStack);
        handleData(appId, map, true);
    }

    /**
     * 采集维度的池化
     *
     * @param param
     */
    public void trackPool(List<Map<String, Object>> param) {
        sendPoolData(param);
    }

    /**
     * The string is forwarded without any emptiness check, unlike the list overload.
     */
    public void trackPool(String param) {
        sendPoolData(param);
    }



    /**
     * 耗时事件采集
     *
     * @param appId
     * @param timeName
     * @param sTime
     * @param eTime
     * @param attrs
     */
    void trackTime(String appId, String timeName, long sTime, long eTime, Map<String, Object> attrs) {
        // A null or empty timing name drops the call without recording anything.
        if (TextUtils.isEmpty(timeName)) {
            return;
        }
        Map<String, Object> map = createTimeRequest(appId, timeName, sTime, eTime, attrs);
        handleData(appId, map, true);
    }

    private void send(String appId, Map<String, Object> param) {
        // Posting needs both an initialized network manager and RavenSdk's switch turned on;
        // otherwise the record is dropped silently.
        if (netManger != null && RavenSdk.getInstance().getSwitch()) {
            netManger.post(appId, param);
        }
    }

    private void sendPoolData(List<Map<String, Object>> param) {
        if (netManger != null && RavenSdk.getInstance().getSwitch()) {
            // param must be non-null; an empty list is neither logged nor posted.
            if(param.size() > 0) {
                Log.i("RAVEN", "data:" + param.toString());
                netManger.postPool(param);
            }else {
                return;
            }

        }
    }

    private void sendPoolData(String param) {
        if (netManger != null && RavenSdk.getInstance().getSwitch()) {
            netManger.postPool(param);
        }
    }

    private void addPool(Map<String, Object> param) {
        RavenDataManger.getInstance().addParams(param);
    }

    /**
     * Every caller in this class passes true, so all tracked records go to the pool, and send is
     * reached only through a false flag.
     */
    private void handleData(String appId, Map<String, Object> param, boolean isPool) {
        if (isPool) {
            addPool(param);
        } else {
            send(appId, param);
        }
    }
}
