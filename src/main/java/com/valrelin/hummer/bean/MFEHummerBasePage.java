package com.valrelin.hummer.bean;

import java.io.Serializable;

/**
 * A page that the Hummer container shows: the script's address (http(s), an absolute file path
 * or a bundle-relative one) and whether it is a test page.
 */
public class MFEHummerBasePage implements Serializable {
    public String url;
    public boolean isTestPage;

    public boolean isHttpUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
