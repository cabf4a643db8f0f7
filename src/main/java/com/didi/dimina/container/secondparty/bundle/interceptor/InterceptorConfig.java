/*
 * Mutable state shared by all nodes of one chain run: the same instance is passed down through
 * init, so a value one node writes is seen by every later node. The fields are public so that
 * nodes can read and set results directly.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import com.didi.dimina.container.secondparty.bundle.BundleInstaller;
import com.didi.dimina.container.secondparty.bundle.bean.DMConfigBean;
import com.didi.dimina.container.secondparty.bundle.bean.InstallModuleFileDescribe;

import java.util.ArrayList;
import java.util.List;

public class InterceptorConfig {
    /**
     * 9999 is the starting value for each error code until a node sets another.
     */
    public int localErrCode = 9999;
    public int remoteErrCode = 9999;
    public int subPreErrCode = 9999;

    public String appId, sdkId;// jsApp对应的appId、sdkId
    public String assetDir;// js asset dir
    public BundleInstaller.InstallCallback appInfo;
    public BundleInstaller.InstallListener sdkInfo;

    /**
     * The module lists start empty rather than null, so nodes can add to them or iterate over them
     * without a null check.
     */
    public List<InstallModuleFileDescribe> installModules = new ArrayList<>();
    public List<InstallModuleFileDescribe> preloadModules = new ArrayList<>();

    public DMConfigBean defaultConfig = null;

    public DMConfigBean remoteConfig = null;
    public DMConfigBean localConfig = null;

    public boolean isLocalReady = false;
    public boolean isRemoteReady = false;
    public boolean isPreloadDone = false;
    public boolean isUpdating = false;

    protected long lastUpdateTime = 0;

    protected List<String> logs = new ArrayList<>();

    @Override
    public String toString() {
        // Only the codes, ids and asset dir are printed; the configs and lists are left out.
        return "InterceptorConfig{" +
                "localErrCode=" + localErrCode +
                ", remoteErrCode=" + remoteErrCode +
                ", subPreErrCode=" + subPreErrCode +
                ", jsAppId='" + appId + '\'' +
                ", jsSdkId='" + sdkId + '\'' +
                ", jsAppAssetDir='" + assetDir + '\'' +
                ", @" + hashCode() +
                '}';
    }
}
