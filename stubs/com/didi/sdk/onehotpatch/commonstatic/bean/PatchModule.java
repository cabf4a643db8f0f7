// Replacement for the hot-patch library's description of a loaded patch.
package com.didi.sdk.onehotpatch.commonstatic.bean;

public class PatchModule {
    public String appVersion;
    public String version;
    public String moduleCode;
    public String ext;

    @Override
    public String toString() {
        return "PatchModule{appVersion=" + appVersion + ", version=" + version + ", moduleCode=" + moduleCode
                + ", ext=" + ext + "}";
    }
}
