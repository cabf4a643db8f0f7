package com.quavinex.blackhorse;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MMKV's native library does not load on the JVM: initialize only names MMKV's folder here. */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static String rootDir;

    @Implementation
    protected static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    @Implementation
    protected static String getRootDir() {
        return rootDir;
    }
}
