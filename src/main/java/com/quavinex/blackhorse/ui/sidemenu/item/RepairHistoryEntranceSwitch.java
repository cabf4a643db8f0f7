/*
 * Config switch with key "app_hm_show_repair_history_entrance"; the static helper loads it through
 * ConfigLoader and returns its isEnabled result.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import com.quavinex.blackhorse.biz.config.BaseConfig;
import com.quavinex.blackhorse.biz.config.ConfigLoader;

public class RepairHistoryEntranceSwitch extends BaseConfig {

    @Override
    public String getKey() {
        return "app_hm_show_repair_history_entrance";
    }

    public static boolean isRepairHistoryEntranceEnabled() {
        return ConfigLoader.create(RepairHistoryEntranceSwitch.class).isEnabled();
    }
}
