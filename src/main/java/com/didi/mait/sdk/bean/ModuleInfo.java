package com.didi.mait.sdk.bean;

import java.io.Serializable;

/**
 * One installed module of an app: where its files are.
 */
public class ModuleInfo implements Serializable {

    public long id;
    public String dirPath;
    public String moduleName;
    public String version;

    public ModuleInfo() {
    }

    /**
     * The module as it is installed under parentDirPath: parentDirPath/moduleName/version.
     */
    public ModuleInfo(String parentDirPath, BundleConfig.Module module) {
        this.id = module.id;
        this.dirPath = parentDirPath + "/" + module.moduleName + "/" + module.version;
        this.moduleName = module.moduleName;
        this.version = module.version;
    }

    @Override
    public String toString() {
        return "ModuleInfo{id=" + id + ", dirPath='" + dirPath + "', moduleName='" + moduleName
                + "', version='" + version + "'}";
    }
}
