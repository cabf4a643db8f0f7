package com.valrelin.hummer.bean;

/**
 * A page whose script comes from a Mait app (maitAppId, version, the bundled assets) at maitUrl;
 * the remote install is given remoteRequestMaxTimeOut milliseconds before the local bundle is used.
 */
public class MFEMaitNavPage extends MFEHummerBasePage {
    public String maitAppId;
    public String maitUrl;
    public String version;
    public String assetsPath;
    public long remoteRequestMaxTimeOut = 3000;
    public long startHummerTime;
}
