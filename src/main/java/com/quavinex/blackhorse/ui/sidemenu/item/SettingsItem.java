/*
 * Menu entry under id bh_menu_settings that opens SettingsFragment with no arguments.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.settings.SettingsFragment;

/**
 * 设置
 */
@ServiceInfo
public class SettingsItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_menu_settings;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return SettingsFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // Returns null rather than an empty Bundle, so any caller that starts the fragment from
        // this item has to accept a null bundle.
        return null;
    }
}
