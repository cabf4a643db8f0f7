/*
 * Holds one shadeIdentify outcome: the road direction used, the average SNR on each side of it,
 * and a tag for each side. The tags take the values UNKNOWN, NOT_SHADE or SHADE. A side that
 * shadeIdentify does not set stays UNKNOWN.
 */
package com.didi.flp.gnss;

public class GnssShadeIdentifyResult {

    //首次车头正对方向
    private float baseDirection;
    //车头正对方向顺时针180度内，是否有遮挡
    private int clockwiseShadeTag = -1;

    //车头正对方向逆时针180度内，是否有遮挡
    private int anticlockwiseShadeTag = -1;

    /**
     * Copied from the newest GnssStatusInfo. It is the average SNR of used-in-fix satellites from
     * the base direction clockwise to its opposite.
     */
    private float clockwiseSnrAvg;

    /**
     * The same average for the remaining, anticlockwise side of the base line.
     */
    private float anticlockwiseSnrAvg;

    /**
     * Tag values. UNKNOWN is also the initial value of both tag fields.
     */
    public static final int UNKNOWN = -1;
    public static final int NOT_SHADE = 0;
    public static final int SHADE = 1;


    public int getClockwiseShadeTag() {
        return clockwiseShadeTag;
    }

    public void setClockwiseShadeTag(int clockwiseShadeTag) {
        this.clockwiseShadeTag = clockwiseShadeTag;
    }

    public int getAnticlockwiseShadeTag() {
        return anticlockwiseShadeTag;
    }

    public void setAnticlockwiseShadeTag(int anticlockwiseShadeTag) {
        this.anticlockwiseShadeTag = anticlockwiseShadeTag;
    }

    public float getClockwiseSnrAvg() {
        return clockwiseSnrAvg;
    }

    public void setClockwiseSnrAvg(float clockwiseSnrAvg) {
        this.clockwiseSnrAvg = clockwiseSnrAvg;
    }

    public float getAnticlockwiseSnrAvg() {
        return anticlockwiseSnrAvg;
    }

    public void setAnticlockwiseSnrAvg(float anticlockwiseSnrAvg) {
        this.anticlockwiseSnrAvg = anticlockwiseSnrAvg;
    }

    public float getBaseDirection() {
        return baseDirection;
    }

    public void setBaseDirection(float baseDirection) {
        this.baseDirection = baseDirection;
    }

    @Override
    public String toString() {
        return "GnssShadeIdentifyResult{" +
                "baseDirection=" + baseDirection +
                ", clockwiseShadeTag=" + clockwiseShadeTag +
                ", anticlockwiseShadeTag=" + anticlockwiseShadeTag +
                ", clockwiseSnrAvg=" + clockwiseSnrAvg +
                ", anticlockwiseSnrAvg=" + anticlockwiseSnrAvg +
                '}';
    }
}
