/*
 * Looks classes up in a dedicated class loader built once, at construction, over the plugin APK.
 * The load mode fixed at construction decides whether that loader is searched at all. Every miss
 * yields null rather than an exception.
 */
package com.weltetor.web.plugin;

import android.content.Context;

import com.weltetor.web.bean.PluginData;

import java.io.File;
import java.util.Arrays;

public final class DefaultClassNotFoundInterceptor implements ClassNotFoundInterceptor {
    private static final String TAG = "Split:ClassNotFound";

    private final Context context;

    private final ClassLoader originClassLoader;

    private final int splitLoadMode;

    SplitDexClassLoader dexClassLoader;

    public DefaultClassNotFoundInterceptor(Context context, ClassLoader originClassLoader,
                                           @SplitLoad.SplitLoadMode int splitLoadMode, PluginData data) throws Throwable {
        this.context = context;
        this.originClassLoader = originClassLoader;
        this.splitLoadMode = splitLoadMode;

        // The loader covers only data.getPath() and takes native libraries from the extra lib
        // path. Any failure while creating it propagates out of the constructor.
        this.dexClassLoader = SplitDexClassLoader.create("java",
                Arrays.asList(data.getPath()), null, new File(data.getExtraLibPath()), null);
    }

    @Override
    public Class<?> findClass(String className) {
        // MULTIPLE_CLASSLOADER (1) searches the plugin loader, while SINGLE_CLASSLOADER (2) and
        // any other value return null.
        if (splitLoadMode == SplitLoad.MULTIPLE_CLASSLOADER) {
            return onClassNotFound(className);
        } else if (splitLoadMode == SplitLoad.SINGLE_CLASSLOADER) {
            return onClassNotFound2(className);
        } else {
            return null;
        }
    }

    private Class<?> onClassNotFound(String className) {
        Class<?> ret = findClassInSplits(className);
        if (ret != null) {
            return ret;
        }
        return null;
    }

    private Class<?> onClassNotFound2(String className) {
        return null;
    }

    private Class<?> findClassInSplits(String className) {
        try {
            Class<?> clazz = dexClassLoader.loadClassItself(className);
            return clazz;
        } catch (ClassNotFoundException e) {
            SplitLog.w(TAG, "Class %s is not found in  ClassLoader", className);
        }
        return null;
    }
}
