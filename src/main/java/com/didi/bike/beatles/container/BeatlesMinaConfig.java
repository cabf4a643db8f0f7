/*
 * Carries the settings for launching one mini program: bundle name, optional debug URL, navigator,
 * namespace, entry file, environment version and initial properties. checkParam reports whether
 * the required fields are present. The environment defaults to RELEASE.
 */
package com.didi.bike.beatles.container;

import android.text.TextUtils;

import com.didi.bike.beatles.container.mina.IBeatlesNavigator;

import java.util.Map;

/**
 * 启动Beatles小程序的配置类
 */
public class BeatlesMinaConfig {
    private String mBundleName;
    private String mDebugUrl;
    private IBeatlesNavigator mBeatlesNavigator;
    private String mNameSpace;
    private String mEntryFile;
    private BeatlesEnvVersion mEnvVersion;
    private Map<String, Object> mProperties;

    /**
     * The environment stays RELEASE unless setEnvVersion replaces it.
     */
    public BeatlesMinaConfig() {
        mEnvVersion = BeatlesEnvVersion.RELEASE;
    }

    /**
     * Requires a navigator, a non-null namespace and a non-empty bundle name; an empty namespace
     * string passes, while an empty bundle name fails.
     */
    public boolean checkParam() {
        if (null == mBeatlesNavigator) {
            return false;
        }
        if (null == mNameSpace) {
            return false;
        }
        if (TextUtils.isEmpty(mBundleName)) {
            return false;
        }
        return true;
    }

    public String getBundleName() {
        return mBundleName;
    }

    public void setBundleName(String bundleName) {
        this.mBundleName = bundleName;
    }

    public String getDebugUrl() {
        return mDebugUrl;
    }

    /**
     * Null and an empty string both count as having no debug URL.
     */
    public boolean isDebugUrl() {
        return !TextUtils.isEmpty(mDebugUrl);
    }

    public void setDebugUrl(String debugUrl) {
        mDebugUrl = debugUrl;
    }

    public IBeatlesNavigator getBeatlesNavigator() {
        return mBeatlesNavigator;
    }

    public void setBeatlesNavigator(IBeatlesNavigator beatlesNavigator) {
        mBeatlesNavigator = beatlesNavigator;
    }

    public void setNameSpace(String nameSpace) {
        mNameSpace = nameSpace;
    }

    public String getNameSpace() {
        return mNameSpace;
    }

    public void setEntryFile(String entryFile) {
        mEntryFile = entryFile;
    }

    public String getEntryFile() {
        return mEntryFile;
    }

    public void setEnvVersion(BeatlesEnvVersion version) {
        mEnvVersion = version;
    }

    public BeatlesEnvVersion getEnvVersion() {
        return mEnvVersion;
    }

    /**
     * Stores the map by reference, so later changes by the caller show through getInitProperties.
     */
    public void setInitProperties(Map<String, Object> properties) {
        mProperties= properties;
    }

    public Map<String, Object> getInitProperties() {
        return mProperties;
    }
}
