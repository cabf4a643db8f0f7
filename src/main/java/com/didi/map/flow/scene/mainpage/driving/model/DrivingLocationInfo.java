/*
 * One car location sample, made of coordinates, heading angle and timestamp, compared field by
 * field.
 */
package com.didi.map.flow.scene.mainpage.driving.model;

public final class DrivingLocationInfo {

    public double latitude;
    public double longitude;
    public int angle;
    public long timestamp;

    /**
     * Doubles are compared by bit pattern, as Double.equals does, so NaN equals NaN while 0.0 and
     * -0.0 differ; all four fields must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrivingLocationInfo) {
            DrivingLocationInfo other = (DrivingLocationInfo) obj;
            return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
                    && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude)
                    && angle == other.angle
                    && timestamp == other.timestamp;
        }
        return false;
    }
}
