// Replacement for the cross-platform tracker's measurement (its package came without files): one value with
// its unit, category and indicator name; CommonIndicator names the indicators the app measures.
package com.didi.crossplatform.track.model;

public class PerformanceItem {

    public enum CommonIndicator {
        FS_RENDER_TIME("render", "fs_render_time", "ms"),
        INTERACTION_TIME("interaction", "interaction_time", "ms");

        private final String category;
        private final String indicatorName;
        private final String unit;

        CommonIndicator(String category, String indicatorName, String unit) {
            this.category = category;
            this.indicatorName = indicatorName;
            this.unit = unit;
        }

        public String getCategory() {
            return category;
        }

        public String getIndicatorName() {
            return indicatorName;
        }

        public String getUnit() {
            return unit;
        }
    }

    private long value;
    private String unit;
    private String category;
    private String indicatorName;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    @Override
    public String toString() {
        return category + "/" + indicatorName + "=" + value + unit;
    }
}
