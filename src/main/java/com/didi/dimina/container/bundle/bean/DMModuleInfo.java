/*
 * Describes a module present on disk. The two-argument constructor copies the id, name and version
 * from a config module and derives the module's directory from them.
 */
package com.didi.dimina.container.bundle.bean;

import java.io.Serializable;

/**
 * 模块信息
 */
public class DMModuleInfo implements Serializable {

    /**
     * 模块 id
     */
    public long id;

    /**
     * 文件夹目录
     */
    public String dirPath;

    /**
     * 模块名
     */
    public String moduleName;

    /**
     * 模块版本
     */
    public String version;

    public DMModuleInfo() {
    }

    public DMModuleInfo(String parentDirPath, DMBundleConfig.DMModule module) {
        // Example: parent "/data/app1", name "home" and version "1.2" give "/data/app1/home/1.2";
        // a null part becomes the text "null" in the path.
        String path = parentDirPath + "/" + module.moduleName + "/" + module.version;

        this.id = module.id;
        this.dirPath = path;
        this.moduleName = module.moduleName;
        this.version = module.version;
    }

    @Override
    public String toString() {
        return "ModuleInfo{" +
                "id=" + id +
                ", dirPath='" + dirPath + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
