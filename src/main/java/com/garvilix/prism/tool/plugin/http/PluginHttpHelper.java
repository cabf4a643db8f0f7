/*
 * Builds request parameters for the plugin endpoints and sends them through a single lazily
 * created PluginHttpApi client. The static methods are the only entry points; each fills a query
 * map (and, for reports, a body map) and passes the callback straight to the API, so results
 * arrive asynchronously. The user name in each request is read from PrismStore at call time, so a
 * changed name takes effect on the next request.
 */
package com.garvilix.prism.tool.plugin.http;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.plugin.Plugin;
import com.garvilix.prism.tool.plugin.http.model.RequirementDataBean;
import com.garvilix.prism.tool.plugin.http.model.TaskDataBean;

import java.util.HashMap;

public class PluginHttpHelper {
    /**
     * Created on first use rather than at class load, because the constructor needs Plugin's
     * context, which is set only by Plugin.init.
     */
    private static PluginHttpHelper sHttpHelper;

    private RpcServiceFactory mRpcServiceFactory;
    private PluginHttpApi mPrismHttpApi;

    private PluginHttpHelper() {
        mRpcServiceFactory = new RpcServiceFactory(Plugin.getContext());
        mPrismHttpApi = mRpcServiceFactory.newRpcService(PluginHttpApi.class, Constants.getOmegaHttpDomain());
    }

    private static PluginHttpHelper getInstance() {
        // Locking on the class object stops two threads from both seeing null and each building a
        // factory.
        synchronized (PluginHttpHelper.class) {
            if (sHttpHelper == null) {
                sHttpHelper = new PluginHttpHelper();
            }
            return sHttpHelper;
        }
    }

    public static void requestRequirementList(RpcService.Callback<RequirementDataBean> callback) {
        HashMap<String, Object> querys = new HashMap<>(5);
        querys.put("visitor", "omgplugin");
        querys.put("devUser", PrismStore.getInstance().get("pluginUserName"));
        // Paging is fixed: one request for page 0 with page size 50, and no later pages are
        // fetched, so Plugin only learns about demands on this page.
        querys.put("currentPage", 0);
        querys.put("pageSize", 50);
        querys.put("signature", "YOUR_SIGNATURE");
        getInstance().mPrismHttpApi.getRequirementList(querys, callback);
    }

    public static void requestTaskList(String demandId, RpcService.Callback<TaskDataBean> callback) {
        HashMap<String, Object> querys = new HashMap<>(3);
        querys.put("demandId", demandId);
        querys.put("visitor", "omgplugin");
        querys.put("devUser", PrismStore.getInstance().get("pluginUserName"));
        querys.put("signature", "YOUR_SIGNATURE");
        querys.put("isReturnReported", 1);
        getInstance().mPrismHttpApi.getTaskList(querys, callback);
    }

    public static void reportEvent(String demandId, String eventJson, RpcService.Callback<Object> callback) {
        HashMap<String, Object> querys = new HashMap<>(2);
        querys.put("visitor", "omgplugin");
        querys.put("signature", "YOUR_SIGNATURE");
        HashMap<String, Object> bquerys = new HashMap<>(5);
        bquerys.put("demandId", demandId);
        // The body names the user field devName, while the query maps of the list calls use
        // devUser for the same stored value.
        bquerys.put("devName", PrismStore.getInstance().get("pluginUserName"));
        bquerys.put("osType", "android");
        // The package name is resolved from Plugin's context, so each report identifies the app
        // that produced the event.
        bquerys.put("appName", WsgSecInfo.packageName(Plugin.getContext()));
        bquerys.put("event", eventJson);
        getInstance().mPrismHttpApi.reportEvent(querys, bquerys, callback);
    }
}
