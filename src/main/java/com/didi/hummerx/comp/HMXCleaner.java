package com.didi.hummerx.comp;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummerx.manager.CacheCleaner;

/**
 * Lets page script clear all of the app's stored data.
 */
@Component(a = "Cleaner")
public class HMXCleaner {

    @JsMethod
    public static void cleanAllAppData(Context context) {
        CacheCleaner.clearAll(context);
    }
}
