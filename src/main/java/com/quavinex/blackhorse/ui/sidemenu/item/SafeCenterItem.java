/*
 * Menu entry under id bh_menu_safe_center that opens SafeCenterFragment with no arguments.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.settings.SafeCenterFragment;

/**
 * 安全中心
 */
@ServiceInfo
public class SafeCenterItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_menu_safe_center;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return SafeCenterFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // Returns null rather than an empty Bundle, so any caller that starts the fragment from
        // this item has to accept a null bundle.
        return null;
    }
}
