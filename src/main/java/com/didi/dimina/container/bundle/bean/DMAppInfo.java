/*
 * Describes an app that is present on disk: its id, directory and version, plus its list of module
 * records. The three-argument constructor sets everything except the module list.
 */
package com.didi.dimina.container.bundle.bean;

import java.util.List;

/**
 * App 信息对象
 * id 和 目录
 */
public class DMAppInfo {

    /**
     * app id
     */
    public String id;

    /**
     * 文件夹目录
     */
    public String dirPath;

    /**
     * 版本
     */
    public String version;

    /**
     * Neither constructor sets this, so it stays null until assigned directly.
     */
    public List<DMModuleInfo> moduleInfos;

    public DMAppInfo() {
    }

    public DMAppInfo(String id, String dirPath, String version) {
        this.id = id;
        this.dirPath = dirPath;
        this.version = version;
    }

    @Override
    public String toString() {
        return "DmAppInfo{" +
                "id='" + id + '\'' +
                ", dirPath='" + dirPath + '\'' +
                ", version='" + version + '\'' +
                ", moduleInfos=" + moduleInfos +
                '}';
    }

}
