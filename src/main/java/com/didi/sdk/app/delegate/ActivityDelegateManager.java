/*
 * Loads every ActivityDelegate implementation through the service loader, tags each with its
 * ServiceInfo name, and forwards the owning activity's lifecycle calls to them in load order. A
 * delegate receives a call only if its name is in a fixed allow set and not in the activity block
 * list read from AppBootConfig. The constructor initializes AppBootConfig first, so the block list
 * it copies reflects whichever Application first initialized that singleton. Blocked names are
 * reported as a tracking event once at construction, and each skipped delegate is reported again
 * during dispatchCreate.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.home.model.TextHolder;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 生命周期委托器管理日，此对象将各生命周期通知经由此统一分发。
 *
 */
public class ActivityDelegateManager extends AbstractDelegateManager<ActivityDelegate> {

    private Activity activity;

    /**
     * Insertion-ordered, so dispatch follows service load order, and the same instance added twice
     * is called once.
     */
    private Set<ActivityDelegate> delegates = new LinkedHashSet<>();

    /**
     *  该业务下的Activity创建黑名单
     */
    private Set<String> blockList = new LinkedHashSet<>();
    /**
     * Only these business names can ever receive callbacks; a delegate with any other name is
     * skipped whatever the block list holds.
     */
    private Set<String> allowedBusinesses = new LinkedHashSet<>();
    public ActivityDelegateManager(Activity activity) {
        this.activity = activity;
        allowedBusinesses.add("carmate");
        allowedBusinesses.add("extended");
        allowedBusinesses.add("flash");
        allowedBusinesses.add("dache");
        allowedBusinesses.add("bike");
        blockList.clear();
        // Does nothing after the first call anywhere in the process; it has to run before
        // getActivityBlackList, or that list comes back empty.
        AppBootConfig.getInstance().init(activity.getApplication());
        try {
            blockList.addAll(AppBootConfig.getInstance().getActivityBlackList());
            // Report type 3 marks the activity block list. If the tracking SDK is not yet
            // initialized, the same event is sent from its init callback, which reads the
            // blockList field at that later time.
            if(!blockList.isEmpty()){
                if (OmegaSDK.isInit()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("block_list", blockList.toString());
                    map.put("report_type","3");
                    Omega.trackEvent("tech_boot2_mvp_black", "",map);
                } else {
                    OmegaSDK.setInitListener(new OmegaConfig.IInitListener() {
                        @Override
                        public void initFinished() {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("block_list", blockList.toString());
                            map.put("report_type","3");
                            Omega.trackEvent("tech_boot2_mvp_black", "",map);
                        }
                    });
                }
            }
        }catch (Throwable e){
            // Failures while reading or reporting are printed and swallowed, so delegate
            // registration below still runs.
            e.printStackTrace();
        }

        registerDelegates(ActivityDelegate.class, new Registrar<ActivityDelegate>() {
            @Override
            public void accept(String businessName, ActivityDelegate instance) {
                // The name becomes the delegate's business id, which shouldDispatch reads on every
                // dispatch.
                delegates.add(instance);
                //设置委托器的业务id
                TextHolder biz = new TextHolder();
                biz.setText(businessName);
                instance.setBizInfo(biz);
            }
        });
    }

    public void dispatchPreCreate() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onPreCreate(activity);
        }
    }

    public void dispatchCreate() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                // Skipped delegates are reported only here, with report type 4 and the delegate's
                // business name; the other dispatch methods skip silently.
                HashMap<String, Object> map = new HashMap<>();
                map.put("init_triger", d.getBizInfo().getText());
                map.put("report_type","4");
                Omega.trackEvent("tech_boot2_mvp_black", "",map);
                continue;
            }
            d.onCreate(activity);
        }
    }

    public void dispatchStart() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onStart(activity);
        }
    }

    public void dispatchResume() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onResume(activity);
        }
    }

    public void dispatchPause() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onPause(activity);
        }
    }

    public void dispatchStop() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onStop(activity);
        }
    }

    public void dispatchDestroy() {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onDestroy(activity);
        }
    }

    public void dispatchNewIntent(Intent intent) {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onNewIntent(intent);
        }
    }
    public void dispatchWindowFocusChanged(boolean focus) {
        for (ActivityDelegate d : delegates) {
            if (!shouldDispatch(d)){
                continue;
            }
            d.onWindowFocusChanged(focus);
        }
    }

    /**
     * Example: a delegate named "bike" with an empty block list gets calls; once "bike" is in the
     * block list it gets none; a delegate named "taxi" never gets calls, because that name is not
     * in the allow set.
     */
    private boolean shouldDispatch(ActivityDelegate activityDelegate) {
        String delegatedBusiness = activityDelegate.getBizInfo().getText();
        if (allowedBusinesses.contains(delegatedBusiness)){
            return !blockList.contains(delegatedBusiness);
        }
        return false;
    }

}
