/*
 * Holds the application, namespace list and debug flag for Beatles.init, which throws unless
 * checkParam passes.
 */
package com.didi.bike.beatles.container;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeatlesConfig {

    private Application mApp;
    private List<String> mNameSpaceList;
    private boolean mIsDebug;

    public BeatlesConfig() {
        mNameSpaceList = new ArrayList<>();
    }

    /**
     * Valid only with at least one namespace and a non-null application.
     */
    public boolean checkParam() {
        if (mNameSpaceList.isEmpty()) {
            return false;
        }
        if (null == mApp) {
            return false;
        }
        return true;
    }

    /**
     * Each call replaces the list, so calling setNameSpace with no arguments leaves it empty and
     * makes checkParam fail.
     */
    public void setNameSpace(String... nameSpace) {
        mNameSpaceList.clear();
        mNameSpaceList.addAll(Arrays.asList(nameSpace));
    }

    @NonNull
    public List<String> getNameSpaceList() {
        // Returns the live list, so changes made by the caller affect checkParam.
        return mNameSpaceList;
    }

    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public void setApp(Application app) {
        mApp = app;
    }

    public Application getApp() {
        return mApp;
    }
}
