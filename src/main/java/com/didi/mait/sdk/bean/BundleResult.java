package com.didi.mait.sdk.bean;

/**
 * A loaded script of a bundle: its file, the bundle version, its module and, unless the load was
 * asked to skip it, its text.
 */
public class BundleResult {

    public String jsFilePath;
    public String jsVersion;
    public String jsContent;
    public BundleConfig.Module module;

    @Override
    public String toString() {
        return "BundleResult{jsFilePath='" + jsFilePath + "', jsVersion='" + jsVersion
                + "', module=" + (module == null ? null : module.moduleName) + "}";
    }
}
