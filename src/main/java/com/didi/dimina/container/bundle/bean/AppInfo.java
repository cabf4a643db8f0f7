package com.didi.dimina.container.bundle.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed package of a mini program (its app package or the JS SDK) with the modules it
 * holds.
 */
public class AppInfo {

    public String appId;

    public String versionName;

    public List<ModuleInfo> modules = new ArrayList<>();

    public AppInfo() {
    }

    public AppInfo(String appId, String versionName) {
        this.appId = appId;
        this.versionName = versionName;
    }

    /**
     * The module of this package named {@code moduleName}, or null when it holds none.
     */
    public ModuleInfo findModule(String moduleName) {
        if (moduleName == null || modules == null) {
            return null;
        }
        for (ModuleInfo module : modules) {
            if (module != null && moduleName.equals(module.moduleName)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "AppInfo{appId='" + appId + "', versionName='" + versionName + "', modules=" + modules + '}';
    }

    /**
     * One module of an installed package: its name, version and the folder it is unpacked in.
     */
    public static class ModuleInfo {

        public String moduleName;

        public String versionName;

        public String dirPath;

        public ModuleInfo() {
        }

        public ModuleInfo(String moduleName, String versionName, String dirPath) {
            this.moduleName = moduleName;
            this.versionName = versionName;
            this.dirPath = dirPath;
        }

        /**
         * The module as the bundle layer records it ({@link DMModuleInfo}).
         */
        public static ModuleInfo from(DMModuleInfo info) {
            return new ModuleInfo(info.moduleName, info.version, info.dirPath);
        }

        @Override
        public String toString() {
            return "ModuleInfo{moduleName='" + moduleName + "', versionName='" + versionName
                    + "', dirPath='" + dirPath + "'}";
        }
    }
}
