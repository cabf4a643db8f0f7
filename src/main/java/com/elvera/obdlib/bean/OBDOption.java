package com.elvera.obdlib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the device is asked to report: the mask params, in report order.
 */
public class OBDOption {
    private List<MaskParam> maskParams = new ArrayList<>();

    public List<MaskParam> getMaskParams() {
        return maskParams;
    }

    public void setMaskParams(List<MaskParam> maskParams) {
        this.maskParams = maskParams != null ? maskParams : new ArrayList<MaskParam>();
    }
}
