/*
 * Holds an installed app's id, folder path and bundle version with its module list; toString
 * prints all four for logs.
 */
package com.didi.mait.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed app: its folder, its bundle version and its modules.
 */
public class AppInfo {

    public String id;
    public String dirPath;
    public String version;
    /**
     * Starts as an empty list with either constructor, so modules can be added without a null
     * check.
     */
    public List<ModuleInfo> moduleInfos = new ArrayList<>();

    public AppInfo() {
    }

    public AppInfo(String id, String dirPath, String version) {
        this.id = id;
        this.dirPath = dirPath;
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{id='" + id + "', dirPath='" + dirPath + "', version='" + version
                + "', moduleInfos=" + moduleInfos + "}";
    }
}
