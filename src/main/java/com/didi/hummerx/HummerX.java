/*
 * Static setup that registers HTTP components per namespace in FoundationManager: each initKop
 * builds a KopHttpManager from the application context and stores it under a namespace, using a
 * default constant when none is given, optionally with a download directory. initHttp stores a
 * single HttpConfig with no namespace.
 */
package com.didi.hummerx;

import android.content.Context;

import com.didi.hummerx.http.HttpConfig;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.manager.KopHttpManager;

public class HummerX {

    public static void initKop(Context context, KopHttpConfig kopHttpConfig) {
        initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig);
    }

    public static void initKop(Context context, KopHttpConfig kopHttpConfig, String downloadDir) {
        initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig, downloadDir);
    }

    public static void initKop(Context context, String namespace, KopHttpConfig kopHttpConfig) {
        // The application context is passed so the manager does not keep a shorter-lived context
        // such as an Activity alive.
        KopHttpManager kopHttpManager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addKopHttpManager(namespace, kopHttpManager);
    }

    public static void initKop(Context context, String namespace, KopHttpConfig kopHttpConfig, String downloadDir) {
        KopHttpManager kopHttpManager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addKopHttpManager(namespace, kopHttpManager);
        // Only this overload records a download directory for the namespace.
        FoundationManager.addDownloadDir(namespace, downloadDir);
    }

    public static void initHttp(HttpConfig httpConfig) {
        FoundationManager.setHttpConfig(httpConfig);
    }

}
