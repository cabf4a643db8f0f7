// Replacement for the browser core's resource merger (its package came without files): adds the
// downloaded core's APK to the asset paths of a context's resources, through the framework's
// hidden AssetManager.addAssetPath; where the framework refuses it, the error goes to the caller.
package com.weltetor.webkit.extension;

import android.content.Context;
import android.content.res.AssetManager;

import java.lang.reflect.Method;

public class XJResourceMerger {

    public static void loadResources(Context context, String apkPath) throws ReflectiveOperationException {
        AssetManager assets = context.getResources().getAssets();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        Object cookie = addAssetPath.invoke(assets, apkPath);
        XJLogger.i("XJResourceMerger", "addAssetPath " + apkPath + " -> " + cookie);
    }
}
