package com.weltetor.web.bean;

import com.weltetor.web.core.PluginConstants;

import java.util.Arrays;
import java.util.List;

/**
 * One downloaded browser core: its version, its APK, the folder of its native libraries, its
 * plugin id and its ABI (AbiType). The callers read each value under more than one name.
 */
public class PluginData {

    private final String version;
    private final String apkPath;
    private final String libPath;
    private final String pluginId;
    private final int abi;

    public PluginData(String version, String apkPath, String libPath, String pluginId, int abi) {
        this.version = version;
        this.apkPath = apkPath;
        this.libPath = libPath;
        this.pluginId = pluginId;
        this.abi = abi;
    }

    public String getVersion() {
        return version;
    }

    public String getAppVersion() {
        return version;
    }

    /**
     * The core's APK (a zip that also holds its native libraries).
     */
    public String getPath() {
        return apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getWebCorePath() {
        return apkPath;
    }

    public String getZipPath() {
        return apkPath;
    }

    /**
     * The folder of the core's native libraries.
     */
    public String getExtraLibPath() {
        return libPath;
    }

    public String getLibDir() {
        return libPath;
    }

    public String getWebCoreLibsPath() {
        return libPath;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getWebCoreId() {
        return pluginId;
    }

    /**
     * The native libraries that the core needs from its APK.
     */
    public List<String> getLibNames() {
        return Arrays.asList(PluginConstants.webviewSoName, PluginConstants.crashpadSoName);
    }

    public int getAbiType() {
        return abi;
    }

    public int getAbi() {
        return abi;
    }

    public int getType() {
        return abi;
    }

    @Override
    public String toString() {
        return "PluginData{version='" + version + "', apkPath='" + apkPath + "', libPath='" + libPath
                + "', pluginId='" + pluginId + "', abi=" + abi + "}";
    }
}
