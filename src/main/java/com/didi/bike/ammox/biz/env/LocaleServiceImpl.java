/*
 * getContext hands back the context kept by init2. LocaleService's default isDebug reads the
 * debuggable flag from it and returns false before init2 has run.
 */
package com.didi.bike.ammox.biz.env;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Fixed values for a mainland, localized build; init2 keeps the application context.
 */
@ServiceInfo(priority = 2)
public class LocaleServiceImpl implements LocaleService {

    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getLocale() {
        // Also the value of the interface's default getLanguage, so requests and traces carry this
        // tag.
        return "zh-CN";
    }

    @Override
    public boolean isOverseas() {
        return false;
    }

    @Override
    public boolean isLocalized() {
        return true;
    }
}
