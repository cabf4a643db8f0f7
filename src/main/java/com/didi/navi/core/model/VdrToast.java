package com.didi.navi.core.model;

/**
 * This class describes the config of vdr toast
 */
public class VdrToast {
    /**
     * Text of the vdr toast; the fields are final, so a state change needs a new instance.
     */
    public final String content;
    // Current vdr toast's state is show or not.
    public final boolean show;

    public VdrToast(String content, boolean show) {
        this.content = content;
        this.show = show;
    }
}
