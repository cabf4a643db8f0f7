/*
 * A vehicle kind keyed by name. of creates a new instance on each call, so instances must be
 * compared with equals, which, like hashCode, uses only the name and accepts a null name.
 */
package com.didi.openble.common.vehicle;

import android.text.TextUtils;

public class VehicleType {
    public static final VehicleType BIKE = VehicleType.of("bike");
    public static final VehicleType EBIKE = VehicleType.of("ebike");

    private final String name;

    private VehicleType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VehicleType)) {
            return false;
        }

        return TextUtils.equals(name, ((VehicleType) obj).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which agrees with equals treating two null names as equal.
        return name == null ? 0 : name.hashCode();
    }

    public static VehicleType of(String name) {
        return new VehicleType(name);
    }
}
