/*
 * Lazily created singleton that sets up event tracing. init stores the application context, and
 * only in debuggable builds does it register blacklist entries and package filters, switch method
 * tracing on, load the cached event-id list from PointStore, refresh that list on a background
 * thread and attach one listener to both MethodTraceMonitor and Tracker. start checks a component
 * name against the tracing flag and the blacklist, and stop switches tracing off.
 */
package com.didi.onecar.trace.omega;

import android.content.Context;
import android.util.Log;

import com.didi.onecar.trace.MethodTraceMonitor;
import com.didi.onecar.trace.TraceFilters;
import com.didi.onecar.trace.black.OmegaBlackList;
import com.didi.onecar.trace.build.CustomTrackListener;
import com.didi.onecar.trace.build.OneCarTrackListener;
import com.didi.onecar.trace.config.TrackFileDescriptor;
import com.didi.onecar.trace.format.JsonFormat;
import com.didi.onecar.trace.net.TraceRequest;
import com.didi.onecar.trace.store.PointConfig;
import com.didi.onecar.trace.store.PointStore;
import com.didi.onecar.trace.system.DebugInfo;
import com.didi.onecar.trace.visual.TrackVisualMonitor;
import com.didichuxing.omega.sdk.analysis.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class OmegaTracker {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OmegaTracker instance = null;
    private Context appContext;
    /**
     * Three core threads, and execute runs each task at once with no delay.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ScheduledThreadPoolExecutor(3);
    private OneCarTrackListener oneCarTrackListener;
    
    /**
     * Event ids from the point config; init and the background refresh write to this list, and
     * getOmegaEventWhiteList hands it out by reference.
     */
    private List<String> omegaEventIdList = new ArrayList<String>();

    public static OmegaTracker getInstance() {
        if (instance == null) {
            synchronized (OmegaTracker.class) {
                if (instance == null) {
                    instance = new OmegaTracker();
                }
            }
        }
        return instance;
    }
    
    /**
     * Must run before anything calls PointStore.getInstance, because that constructor reads
     * appContext. In a non-debuggable build only the context and DebugInfo are set, and no
     * listener is attached.
     */
    public void init(final Context context) {
        this.appContext = context.getApplicationContext();
        DebugInfo.init(this.appContext);
        //在非Debug模式下不执行埋点上报
        if (!DebugInfo.isDebuggable()) {
            Log.e("lhm", "非Debug模式不执行埋点堆栈上报");
            return;
        }
        // Cleared so that a repeated init call does not append the cached ids a second time.
        omegaEventIdList.clear();  
        
        /**
         * 黑名单
         */
        OmegaBlackList.register("passenger_position_upload"); 
        OmegaBlackList.register("push_msg_ack_duration_stat");
        OmegaBlackList.register("xpanel_img_download_ret");
        OmegaBlackList.register("app_launch_time");
        
        OmegaBlackList.register("omg");
        OmegaBlackList.register("map");
        OmegaBlackList.register("apollo");
        OmegaBlackList.register("drouter");
        OmegaBlackList.register("android");
        OmegaBlackList.register("xpanel");
        OmegaBlackList.register("parking_violation");
        
        OmegaBlackList.register("http");        
        OmegaBlackList.register("https");
        OmegaBlackList.register("push");
        OmegaBlackList.register("socket");        
        OmegaBlackList.register("sus_req");
        
        TraceFilters.getInstance().addFilter("onecar.component");
        TraceFilters.getInstance().addFilter("onecar.business.car");
        TraceFilters.getInstance().addFilter("onecar.business.common");
        TraceFilters.getInstance().addFilter("onecar.business.flier");
        //默认开启堆栈扫描
        MethodTraceMonitor.getInstance().setOpenTrace(true);
        TrackFileDescriptor.loadComponentConfig(this.appContext);

        // 先使用本地缓存的埋点配置，再在后台拉取新版本
        String omega_config_content = PointStore.getInstance().getContent();
        // Skips both the empty default from getContent and the literal text null.
        if (!"".equals(omega_config_content) && !"null".equals(omega_config_content)) {
            PointConfig config = JsonFormat.translate(omega_config_content);
            if (null != config) {
                omegaEventIdList.addAll(config.pointArray);
            }
        }
        // Runs on the pool, so init returns before the network fetch finishes.
        executeBackgroundTask(new Runnable() {
            @Override
            public void run() {
                String content = TraceRequest.getInstance().getPointConfig();
                if ("".equals(content) || null == content) {
                    return;
                }
                PointConfig config = JsonFormat.translate(content);
                if (null == config) {
                    return;
                }
                String currentVersion = PointStore.getInstance().getVersion();
                // The stored version defaults to 1. If nothing is stored yet, a fetched config
                // with version 1 is therefore ignored, and the list keeps what was loaded from the
                // cache.
                if (currentVersion.equals(config.version)) {
                    return;
                }
                // Saved before the list is swapped, so the next init starts from this content.
                PointStore.getInstance().setVersion(config.version);
                PointStore.getInstance().setContent(content);
                
                // Replaces the whole list instead of merging, which drops any id that is absent
                // from the new config.
                omegaEventIdList.clear();
                omegaEventIdList.addAll(config.pointArray);
                
                for (int i = 0; i < omegaEventIdList.size(); i++) {
                    Log.e("lhm", "omegaEventId = " + omegaEventIdList.get(i));
                    
                }
                
            }
        });
        // Created once and reused across init calls, so the same object is registered each time.
        if (null == oneCarTrackListener) {
            oneCarTrackListener = new OneCarTrackListener();
        }
        //添加异常堆栈监听器
        MethodTraceMonitor.getInstance().addMethodTraceListener(oneCarTrackListener);
        //添加埋点事件监听器
        addOmegaTrackListener(oneCarTrackListener);
    }
    
    /**
     * Returns early when tracing is off or when the name is blacklisted, either by exact match or
     * by fuzzy match.
     */
    public void start(String componentName) {
        if (!MethodTraceMonitor.getInstance().isOpenTrace()) {
            return;
        }
        if (OmegaBlackList.contains(componentName)) {
            return;
        }
        if (OmegaBlackList.fuzzyMatch(componentName)) {
            return;
        }
    }

    /**
     * Switches tracing off and calls remove on TrackVisualMonitor, then passes the listener, if
     * one was created, to removeOmegaTrackListener.
     */
    public void stop() {
        MethodTraceMonitor.getInstance().setOpenTrace(false);
        TrackVisualMonitor.getInstance().remove();
        if (null != oneCarTrackListener) {
            removeOmegaTrackListener(oneCarTrackListener);
        }
    }
    
    public void executeBackgroundTask(Runnable task) {
        threadPoolExecutor.execute(task);
    }
    
    /**
     * Returns the live list and not a copy, so callers see later refreshes, and any change a
     * caller makes reaches this tracker.
     */
    public List<String> getOmegaEventWhiteList() {
        return omegaEventIdList;
    }
    
    /**
     * 添加埋点事件监听器
     * 
     * @param customTrackListener
     */
    private void addOmegaTrackListener(CustomTrackListener customTrackListener) {
        // Registration is skipped unless method tracing is open.
        if (!MethodTraceMonitor.getInstance().isOpenTrace()) {
            return;
        }
        Tracker.addTrackListener(customTrackListener);
    }

    /**
     * 移除埋点事件监听器
     * 
     * @param customTrackListener
     */
    private void removeOmegaTrackListener(CustomTrackListener customTrackListener) {
        if (!MethodTraceMonitor.getInstance().isOpenTrace()) {
            return;
        }
        Tracker.removeTrackListener(customTrackListener);
    }

    public Context getAppContext() {
        return appContext;
    }
}
