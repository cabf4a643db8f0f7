/*
 * Holds a timestamp and three angle values with plain getters and setters. The defaults are -1 for
 * bearing and location direction and 361 for the VDR angle change, all outside 0 to 360.
 */
package com.didi.flp.v2.scene_loc_fusion;

public class NoFusionInfo {
    private long ts = 0;
    private float gpsBearing = -1.0F;
    private float vdrAngleChange = 361.0F;
    private float locDirection = -1.0F;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public float getGpsBearing() {
        return gpsBearing;
    }

    public void setGpsBearing(float gpsBearing) {
        this.gpsBearing = gpsBearing;
    }

    public float getVdrAngleChange() { return vdrAngleChange; }

    public void setVdrAngleChange(float vdrAngleChange) {
        this.vdrAngleChange = vdrAngleChange;
    }

    public float getLocDirection() {
        return locDirection;
    }

    public void setLocDirection(float locDirection) {
        this.locDirection = locDirection;
    }
}
