/*
 * An Application entry point that hands its startup work to BlackHorseApplicationDelegate, which
 * it loads and calls by reflection in onCreate. From attachBaseContext it launches ONEPatchFacade
 * when an earlier launch has left a marker in shared preferences. The framework calls
 * attachBaseContext before onCreate, so the patch launch always precedes loading the delegate.
 */
package com.quavinex.blackhorse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.onehotpatch.ONEPatchFacade;
import com.trace.method.probe.MethodTrace;

import java.lang.reflect.Method;

public class BlackHorseApplication extends Application {
    private Class delegateClass;
    private Object delegate;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // 通过反射加载 BlackHorseApplicationDelegate 并调用其 onCreate
            delegateClass = Class.forName("com.quavinex.blackhorse.BlackHorseApplicationDelegate", true, getClassLoader());
            delegate = delegateClass.newInstance();
            Method onCreate = delegateClass.getDeclaredMethod("onCreate", Application.class);
            onCreate.setAccessible(true);
            onCreate.invoke(delegate, this);
        } catch (Exception e) {
            // Any reflection failure is wrapped in a RuntimeException and rethrown, and the trace
            // is ended first so that both paths close it.
            RuntimeException exception = new RuntimeException(e);
            MethodTrace.end("");
            throw exception;
        }
        MethodTrace.end("");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SharedPreferences sp = base.getSharedPreferences("HTW-DataStore", Context.MODE_PRIVATE);
        // Only the presence of this key matters, not its value, and it marks any launch after the
        // first one.
        boolean nonFirstLaunch = sp.contains("storage_mark_version_code");
        if (nonFirstLaunch) {
            // 非首次启动时，调用ONEPatch
            System.out.println("non-first launch judged by beatles sp===");
            ONEPatchFacade.launch(this);
        }
    }
}
