package com.valrelin.hummer.bean;

/**
 * A page whose script comes from a downloaded bundle (bundleKey, bundleName).
 */
public class MFENavPage extends MFEHummerBasePage {
    public String bundleKey;
    public String bundleName;
}
