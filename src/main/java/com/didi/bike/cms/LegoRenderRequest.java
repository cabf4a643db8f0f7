/*
 * Names the spot a render targets and carries an optional extra string, which LegoInstance passes
 * to the view through setRequestExtra.
 */
package com.didi.bike.cms;

public class LegoRenderRequest {
    public final String spotId;

    private String extra;

    public LegoRenderRequest(String spotId) {
        this.spotId = spotId;
    }

    /**
     * 扩展字段
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
