/*
 * Experiment config that supplies the e-bike tab label, falling back to the built-in text when no
 * experiment is set.
 */
package com.quavinex.blackhorse.biz.config.item;

import com.quavinex.blackhorse.biz.config.BaseConfig;

public class TabTextConfig extends BaseConfig {

    @Override
    public String getKey() {
        return "qj_bike_tab_text";
    }

    public String getEbikeText() {
        return getValue("ebike_text", "电单车");
    }
}
