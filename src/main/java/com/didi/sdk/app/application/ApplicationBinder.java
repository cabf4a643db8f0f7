/*
 * Abstract base holding an Application that AppBootConfig.loadIncubators hands in through
 * setApplication.
 */
package com.didi.sdk.app.application;

import android.app.Application;

/**
 * 激活器，用与初始化入孵化器所需要的Application</p>
 * <br>
 *
 */

public abstract class ApplicationBinder   {

    protected Application application;
    public void setApplication(Application application){
        this.application = application;
    }
}
