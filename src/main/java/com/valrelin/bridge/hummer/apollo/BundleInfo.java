package com.valrelin.bridge.hummer.apollo;

import java.io.Serializable;

/**
 * A page script bundle: its name and version, where it is downloaded from and its signature (MD5),
 * whether a newer one must be used at once (forceMode), and the script text once read.
 */
public class BundleInfo implements Serializable {
    public String bundleName;
    public String version;
    public String bundleUrl;
    public String bundleSign;
    public boolean forceMode;
    public String localJs;
}
