/*
 * Declares only a toggle key, so it carries just the enabled flag and value set by ConfigLoader.
 */
package com.quavinex.blackhorse.biz.config.item;

import com.quavinex.blackhorse.biz.config.BaseConfig;

/**
 * Lego 的 CMS 属性开关
 */
public class LegoCmsToggleConfig extends BaseConfig {
    @Override
    public String getKey() {
        return "app_lego_cms_toggle";
    }
}
