/*
 * Adds four string fields to the inherited coordinates, forming two text and URL pairs: register
 * and law. Each field has a plain getter and setter. Being Serializable, the object carries these
 * strings together with the inherited latitude and longitude.
 */
package com.didi.one.login.param;

import com.didi.one.login.store.LoginFinishListener;

import java.io.Serializable;

public class DriverLoginParam extends BaseParam implements Serializable {
    /**
     * Texts and URLs come in pairs, but nothing here requires a URL to be set when its matching
     * text is set, or the other way round.
     */
    private String registerStr;
    private String lawStr;
    private String registerUrl;
    private String lawUrl;
    private LoginFinishListener finishListener;

    public String getLawStr() {
        return lawStr;
    }

    public void setLawStr(String lawStr) {
        this.lawStr = lawStr;
    }

    public String getLawUrl() {
        return lawUrl;
    }

    public void setLawUrl(String lawUrl) {
        this.lawUrl = lawUrl;
    }

    public String getRegisterStr() {
        return registerStr;
    }

    public void setRegisterStr(String registerStr) {
        this.registerStr = registerStr;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }
}
