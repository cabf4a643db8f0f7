package com.elvera.obdlib.bean;

/**
 * One value that the device reports, named by its parameter id; the report lists the values in
 * the order of the option's mask params.
 */
public class MaskParam {
    private String paramId;

    public MaskParam() {
    }

    public MaskParam(String paramId) {
        this.paramId = paramId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }
}
