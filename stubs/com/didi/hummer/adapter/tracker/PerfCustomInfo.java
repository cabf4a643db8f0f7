// Replacement for Hummer's custom performance figure: one measured value of a page, with its
// category, its readable name and its unit.
package com.didi.hummer.adapter.tracker;

public class PerfCustomInfo {

    private final String category;
    private final String name;
    private final String unit;
    private final Object value;

    public PerfCustomInfo(String category, String name, String unit, Object value) {
        this.category = category;
        this.name = name;
        this.unit = unit;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return category + "/" + name + "=" + value + unit;
    }
}
