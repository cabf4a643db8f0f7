package com.didi.aoe.qrcode;

import java.io.Serializable;

/**
 * Where the location model found a code: the most confident box (in model input pixels), its
 * confidence, and the ratios that scale the box back to the source frame.
 */
public class LocationInfo implements Serializable {

    private float xmin;

    private float ymin;

    private float xmax;

    private float ymax;

    private float conf;

    private float ratiox = 1f;

    private float ratioy = 1f;

    public float getXmin() {
        return xmin;
    }

    public void setXmin(float xmin) {
        this.xmin = xmin;
    }

    public float getYmin() {
        return ymin;
    }

    public void setYmin(float ymin) {
        this.ymin = ymin;
    }

    public float getXmax() {
        return xmax;
    }

    public void setXmax(float xmax) {
        this.xmax = xmax;
    }

    public float getYmax() {
        return ymax;
    }

    public void setYmax(float ymax) {
        this.ymax = ymax;
    }

    public float getWidth() {
        return xmax - xmin;
    }

    public float getHeight() {
        return ymax - ymin;
    }

    public float getConf() {
        return conf;
    }

    public void setConf(float conf) {
        this.conf = conf;
    }

    public float getRatiox() {
        return ratiox;
    }

    public void setRatiox(float ratiox) {
        this.ratiox = ratiox;
    }

    public float getRatioy() {
        return ratioy;
    }

    public void setRatioy(float ratioy) {
        this.ratioy = ratioy;
    }

    /** A box was found: it has a width and a height. */
    public boolean sizeVaild() {
        return getWidth() > 0 && getHeight() > 0;
    }
}
