// Replacement for the bundle record of the script-bundle helper: one page script bundle, as the
// remote config describes it and as it is stored beside the unpacked bundle (Gson reads and writes
// it by these field names).
package com.didi.hummerx.bundle.data;

import java.io.Serializable;

public class BundleInfo implements Serializable {
    public String bundleName;
    public String version;
    public String bundleUrl;
    /** MD5 of the bundle zip, compared without case. */
    public String bundleSign;
    /** A newer bundle must be used at once. */
    public boolean forceMode;
    /** The script text, once read. */
    public String strJs;

    @Override
    public String toString() {
        return "BundleInfo{bundleName='" + bundleName + "', version='" + version + "', bundleUrl='" + bundleUrl
                + "', bundleSign='" + bundleSign + "', forceMode=" + forceMode + "}";
    }
}
