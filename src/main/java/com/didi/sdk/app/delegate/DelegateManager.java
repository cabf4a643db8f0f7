/*
 * Loads delegation blacklists once from the "boot_monitor" shared preferences and answers whether
 * a given id may be delegated at application or activity level. init must run before the getters
 * and state checks. Until then, or when a stored list is empty, that list reads as empty and every
 * id counts as allowed. It also finds temp application listeners through the service loader and
 * calls their onCreate with the stored Application.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.SharedPreferences;

import com.didi.sdk.app.initialize.temp.TempApplicationListener;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DelegateManager {

    private List<String> sApplicationBlackList;
    private List<String> sApplicationSpecialBlackList;
    private List<String> sActivityBlackList;
    private AtomicBoolean isInit = new AtomicBoolean(false);
    private Set<TempApplicationListener> sTempListeners = new LinkedHashSet<>();
    private Application sApplication;
    private boolean isApolloHit = false;

    private DelegateManager() {
    }

    public static DelegateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application app) {
        // compareAndSet lets the body run at most once, even across threads, so later calls do
        // nothing even if the first one threw.
        if (isInit.compareAndSet(false, true)) {
            try {
                sApplication = app;
                SharedPreferences sp = app.getSharedPreferences("boot_monitor", Application.MODE_PRIVATE);
                // The flag defaults to true and is written false before the lists are read. If a
                // previous launch left it false, init returns early with sApplication set, but the
                // lists stay null and isApolloHit stays false.
                boolean business_lazy_init_finished = sp.getBoolean("business_lazy_init_finished", true);
                if (!business_lazy_init_finished) {
                    return;
                }
                sp.edit().putBoolean("business_lazy_init_finished", false).apply();
                String applicationBlackString = sp.getString("application_black_list", "");
                String applicationSpecialBlackString = sp.getString("application_special_black_list", "");
                String activityBlackString = sp.getString("activity_black_list", "");
                isApolloHit = sp.getBoolean("is_apollo_hit", false);
                if (applicationBlackString != null) {
                    if (!applicationBlackString.isEmpty()) {
                        // For example, "a;b" splits into [a, b]. Trailing empty pieces are
                        // dropped, and Arrays.asList gives a fixed-size list.
                        sApplicationBlackList = Arrays.asList(applicationBlackString.split(";"));
                    }
                }
                if (applicationSpecialBlackString != null) {
                    if (!applicationSpecialBlackString.isEmpty()) {
                        sApplicationSpecialBlackList = Arrays.asList(applicationSpecialBlackString.split(";"));
                    }
                }
                if (activityBlackString != null) {
                    if (!activityBlackString.isEmpty()) {
                        sActivityBlackList = Arrays.asList(activityBlackString.split(";"));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    List<String> getApplicationBlackList() {
        if (sApplicationBlackList == null) {
            return Collections.emptyList();
        } else {
            return sApplicationBlackList;
        }
    }

    List<String> getApplicationSpecialBlackList() {
        // The special list is exposed only when is_apollo_hit was stored true; otherwise it reads
        // as empty even if it was loaded.
        if (sApplicationSpecialBlackList == null || !isApolloHit) {
            return Collections.emptyList();
        } else {
            return sApplicationSpecialBlackList;
        }
    }

    List<String> getActivityBlackList() {
        if (sActivityBlackList == null) {
            return Collections.emptyList();
        } else {
            return sActivityBlackList;
        }
    }

    public boolean isApolloHit() {
        return isApolloHit;
    }

    public boolean getApplicationDelegateState(String sid) {
        // True means delegation is allowed. With the list [a, b], sid "b" gives false and "c"
        // gives true.
        return sApplicationBlackList == null || !sApplicationBlackList.contains(sid);
    }

    public boolean getActivityDelegateState(String sid) {
        return sActivityBlackList == null || !sActivityBlackList.contains(sid);
    }

    public void notifyTempOnCreateMethod(Class<TempApplicationListener> clazz) {
        for (TempApplicationListener s : ServiceLoader.load(clazz)) {
            ServiceProvider sp = s.getClass().getAnnotation(ServiceProvider.class);
            // Only providers whose alias is "wyc_temp" are kept. The set keeps discovery order and
            // lasts across calls, so listeners added earlier are notified again on later calls.
            if (sp != null && "wyc_temp".equals(sp.alias())) {
                sTempListeners.add(s);
            }
        }
        for (TempApplicationListener temp : sTempListeners) {
            // Listeners are skipped when init has not yet stored an Application.
            if (sApplication != null) {
                temp.onCreate(sApplication);
            }
        }
    }

    /**
     * The holder class creates the instance lazily on first getInstance call, with class
     * initialization making this thread-safe.
     */
    private static class SingletonHolder {
        private static final DelegateManager INSTANCE = new DelegateManager();
    }

}
