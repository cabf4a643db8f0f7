/*
 * Declares queries for the current language as a string and for whether it is English or Chinese.
 */
package com.didi.bike.ammox.biz.env;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface LanguageEnvService extends AmmoxService {


    /**
     * 获取当前语言
     */
    String getCurrentLanguage();

    /**
     * 判断当前语言是否为英文
     */
    boolean isEnglish();

    /**
     * 判断当前语言是否为中文
     */
    boolean isChinese();
}
