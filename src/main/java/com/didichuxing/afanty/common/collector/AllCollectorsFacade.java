/*
 * Initializes the memory, screen, user info and file config collectors in turn, passing each the
 * application context taken from the given Application.
 */
package com.didichuxing.afanty.common.collector;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.feedback.webview.neweb.DidiFileConfig;

/**
 * 所有采集信息所需要初始化的类定义在这个里
 */
public class AllCollectorsFacade {

    public static void initAll(Application app) {
        Context context = app.getApplicationContext();
        MemoryCollector.init(context);
        ScreenCollector.init(context);
        UserInfoCollector.init(context);
        DidiFileConfig.init(context);
    }
}
