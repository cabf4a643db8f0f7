/*
 * Process-wide singleton that reads start-up block lists from the "boot_monitor" SharedPreferences
 * once and serves them to the delegate managers. Each list is stored as one semicolon-separated
 * string and is split on the first init; the special list is handed out only when the stored
 * apollo flag is true. loadIncubators picks out ApplicationBinder services by name and gives them
 * the Application that init captured.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.app.application.ApplicationBinder;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * 启动配置类，负责统一管理所有启动相关配置
 *
 */
public class AppBootConfig {

    private List<String> blackList;
    private List<String> specialBlackList;
    private List<String> activityBlackList;
    /**
     * Guards init so only the first caller's Application and preferences are used, even across
     * threads.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private Application application;
    private Set<ApplicationBinder> incubators = new LinkedHashSet<>();
    private boolean apolloHit = false;

    private AppBootConfig(){

    }

    public static AppBootConfig getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application application){
        if(initialized.compareAndSet(false, true)) {
            try{
                this.application = application;
                boolean initBusinessLazyLoading  = true;
                SharedPreferences sp = application.getSharedPreferences("boot_monitor", Context.MODE_PRIVATE);
                // A stored false skips all reading below, so every getter returns an empty list
                // and apolloHit stays false; a missing key counts as true.
                if(!sp.getBoolean("business_lazy_init_finished",true)){
                    //初始化业务阶段原子操作失败，
                    initBusinessLazyLoading = false;
                }
                if(initBusinessLazyLoading){
                    // Written false before the lists are read, so the next init also skips them
                    // unless the flag has been set true again in between.
                    sp.edit().putBoolean("business_lazy_init_finished", false).apply();
                    String blackListStr = sp.getString("application_black_list","");
                    String specialBlackListStr = sp.getString("application_special_black_list","");
                    String activityBlackListStr = sp.getString("activity_black_list","");
                    apolloHit = sp.getBoolean("is_apollo_hit", false);
                    if(blackListStr != null && !blackListStr.isEmpty()) {
                        // Example: "a;b" becomes [a, b]; an empty or missing value leaves the
                        // field null, which the getter turns into an empty list.
                        blackList  = Arrays.asList(blackListStr.split(";"));
                    }
                    if(specialBlackListStr != null && !specialBlackListStr.isEmpty()) {
                        specialBlackList = Arrays.asList(specialBlackListStr.split(";"));
                    }
                    if(activityBlackListStr != null && !activityBlackListStr.isEmpty()) {
                        activityBlackList = Arrays.asList(activityBlackListStr.split(";"));
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }


     List<String> getBlackList(){
        return blackList == null ? Collections.<String>emptyList() : blackList;
    }

     List<String> getSpecialBlackList(){
        // Returns the special list only when apolloHit is true; otherwise the result is empty even
        // if a list was stored.
        return specialBlackList != null && apolloHit ? specialBlackList : Collections.<String>emptyList();
     }

     List<String> getActivityBlackList(){
        return activityBlackList == null ? Collections.<String>emptyList() : activityBlackList;
     }
    public boolean isApolloHit() {
        return apolloHit;
    }

    /**
     * Keeps only binders whose ServiceInfo name is "wyc_temp", then hands each kept binder the
     * Application from init; if init has not run, binders are kept without one. Instances from
     * earlier calls stay in the set.
     */
    public void loadIncubators(Class<ApplicationBinder> clazz) {
        for (ApplicationBinder incubator : ServiceLoader.load(clazz)) {
            ServiceInfo info = incubator.getClass().getAnnotation(ServiceInfo.class);
            if (info != null) {
                String serviceName = info.name();
                if ("wyc_temp".equals(serviceName)) {
                    incubators.add(incubator);
                }
            }
        }
        for (ApplicationBinder incubator : incubators) {
            if(application != null) {
                incubator.setApplication(application);
            }

        }
    }


    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely when getInstance first touches
     * this class.
     */
    private static class Holder{
        private static final AppBootConfig INSTANCE = new AppBootConfig();
    }
}
