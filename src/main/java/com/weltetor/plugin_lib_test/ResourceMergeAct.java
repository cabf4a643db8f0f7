/*
 * Base Activity whose onCreate registers the plugin dex path with WebView, using the installed
 * APK, the split directory and a per-app apkcache directory.
 */
package com.weltetor.plugin_lib_test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.weltetor.webkit.WebView;
import com.weltetor.webkit.extension.XJDexPath;

import java.io.File;

//每个Activity都需要初始化D6的dex
public class ResourceMergeAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apkcache is created first so that the directory passed as the third path exists.
        File dirFile = new File(this.getFilesDir(), "apkcache");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // This runs inside super.onCreate, so subclasses that call super first have the path set
        // before they inflate layouts with engine WebViews.
        WebView.setDexPath(new XJDexPath(D6PluginManager.getApkPath(getApplication()),
                                             D6PluginManager.getSplitDirPath(getApplication()),
                                           dirFile.getAbsolutePath()));
    }
}
