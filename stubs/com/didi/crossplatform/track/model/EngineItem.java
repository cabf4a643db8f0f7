// Stand-in for the cross-platform performance tracker (analytics upload; its package came without
// files): one measured step of an engine, its outcome and duration.
package com.didi.crossplatform.track.model;

public class EngineItem {

    /**
     * The steps that every engine reports, each with its category and name.
     */
    public enum CommonIndicator {
        UPDATE_CONFIG("bundle", "update_config"),
        DOWNLOAD_BUNDLE("bundle", "download_bundle"),
        UNZIP_BUNDLE("bundle", "unzip_bundle");

        public final String category;
        public final String indicatorName;

        CommonIndicator(String category, String indicatorName) {
            this.category = category;
            this.indicatorName = indicatorName;
        }
    }

    public String category;
    public String name;
    public boolean success;
    public long duration;
    public String errorMsg;

    @Override
    public String toString() {
        return category + "/" + name + " success=" + success + " duration=" + duration + " error=" + errorMsg;
    }
}
