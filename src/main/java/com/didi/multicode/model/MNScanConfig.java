package com.didi.multicode.model;

import java.io.Serializable;

/**
 * The look of a scan page: the colour of the result points drawn over found codes, the status bar
 * colour and text mode, and the exit animation (0: the page's own). Passed to the page in its
 * intent, so it is Serializable.
 */
public class MNScanConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultPointColor = "#00c3a6";
    private String statusBarColor = "#00000000";
    private boolean statusBarDarkMode;
    private int exitAnimation;

    private MNScanConfig() {
    }

    public String getResultPointColor() {
        return resultPointColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    public int getExitAnimation() {
        return exitAnimation;
    }

    public static class Builder {
        private final MNScanConfig config = new MNScanConfig();

        /** A colour as "#rrggbb" or "#aarrggbb". */
        public Builder setResultPointColor(String color) {
            config.resultPointColor = color;
            return this;
        }

        public MNScanConfig build() {
            return config;
        }
    }

    /** The builder under the name the scan page uses. */
    public static class MNScanConfigBuilder extends Builder {
    }
}
