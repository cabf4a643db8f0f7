/*
 * Lazily created singleton that loads every ApplicationDelegate through the service loader, labels
 * each with its ServiceInfo name, and calls their onCreate in load order. Names in the union of
 * AppBootConfig's black list and special black list are skipped; that union is reported once as a
 * tracking event with report type 1. Each delegate that runs is wrapped in a TraceRecorder
 * begin/end pair under the current session id, and its wall-clock time is logged.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.util.Log;

import com.didi.sdk.util.ProcessUtil;
import com.didi.sdk.util.TraceRecorder;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ApplicationDelegateManager extends AbstractDelegateManager<ApplicationDelegate> {

    private static ApplicationDelegateManager instance;

    private Application application;
    private Set<ApplicationDelegate> delegates = new LinkedHashSet<>();
    private Set<String> blockList = new LinkedHashSet<>();
    /**
     * Union of the black list and, only when apolloHit is true, the special list. Example: black
     * list "a;b" and special list "c" give {a, b, c} with apolloHit and {a, b} without it.
     */
    private Set<String> blockedMenus = new LinkedHashSet<>();

    private String lastMenuId = "";

    private ApplicationDelegateManager(Application application) {
        this.application = application;
        blockList.clear();
        // Has to run before the list reads below; once any caller has initialized the config, this
        // does nothing.
        AppBootConfig.getInstance().init(application);
        try {
            blockList.addAll(AppBootConfig.getInstance().getBlackList());
            blockedMenus.addAll(AppBootConfig.getInstance().getBlackList());
            blockedMenus.addAll(AppBootConfig.getInstance().getSpecialBlackList());
            if(!blockedMenus.isEmpty()) {
                if (OmegaSDK.isInit()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("block_list", blockedMenus.toString());
                    map.put("report_type", "1");
                    Omega.trackEvent("tech_boot2_mvp_black", "", map);
                } else {
                    // Deferred report: the listener reads blockedMenus when the tracking SDK
                    // finishes initializing.
                    OmegaSDK.setInitListener(new OmegaConfig.IInitListener() {
                        @Override
                        public void initFinished() {

                            Map<String, Object> map = new HashMap<>();
                            map.put("block_list", blockedMenus.toString());
                            map.put("report_type", "1");
                            Omega.trackEvent("tech_boot2_mvp_black", "", map);

                        }
                    });

                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        registerDelegates(ApplicationDelegate.class, new Registrar<ApplicationDelegate>() {
            @Override
            public void accept(String serviceName, ApplicationDelegate instance) {
                delegates.add(instance);
                instance.setMenuID(serviceName);
            }
        });
    }

    /**
     * Creates the manager on the first call; later calls return that instance and ignore their
     * argument.
     */
    public static ApplicationDelegateManager getInstance(Application application) {
        if(instance == null){
            instance = new ApplicationDelegateManager(application);
        }
        return instance;
    }

    public void notifyOnCreate() {
        String sid = ProcessUtil.getSessionId();

        for (ApplicationDelegate d : delegates) {
            String menuId = d.getMenuID();
            // Menu ids come from each delegate's ServiceInfo name, set during registration.
            if (blockedMenus.contains(menuId)){
                //跳过加载
                //启动黑名单
                Log.e("ApplicationDelegate", menuId +"再黑名单所以跳过");
                continue;
            }

                // The trace pair and the elapsed time cover only d.onCreate.
                long start2 = System.currentTimeMillis();
                String className = d.getClass().getName();
                TraceRecorder.getInstance().begin(sid,className, "notifyOnCreateMethod");
                d.onCreate(application);
                TraceRecorder.getInstance().end(sid,className, "notifyOnCreateMethod");
                long end2 = System.currentTimeMillis() - start2;
                Log.e("ApplicationDelegate", menuId +"-"+d.getClass()+"-"+end2+"|");

        }
    }

}
