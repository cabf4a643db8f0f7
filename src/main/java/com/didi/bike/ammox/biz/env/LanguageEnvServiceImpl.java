/*
 * Reports a fixed Chinese locale: the language is always "zh-CN", isChinese is always true and
 * isEnglish always false, whatever the device setting. The attached context is ignored.
 */
package com.didi.bike.ammox.biz.env;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = LanguageEnvService.class, priority = 2)
public class LanguageEnvServiceImpl implements LanguageEnvService {

    @Override
    public String getCurrentLanguage() {
        return "zh-CN";
    }

    @Override
    public boolean isEnglish() {
        return false;
    }

    @Override
    public boolean isChinese() {
        return true;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }
}
