/*
 * Side-menu entry for the repairs page whose only data is the menu ID R.id.bh_menu_repairs;
 * fragment class and arguments are null, and SideMenuFragment's click handler opens this ID
 * through DiminaService without reading either.
 */
package com.quavinex.blackhorse.ui.sidemenu;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.sidemenu.item.MenuItem;

/**
 * 侧边栏“我的维修”菜单项
 */
public class RepairsMenuItem implements MenuItem {

    /**
     * 侧边栏“我的维修”菜单ID
     */
    @Override
    public int getMenuId() {
        return R.id.bh_menu_repairs;
    }

    /**
     * 侧边栏“我的维修”页面Fragment
     */
    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return null;
    }

    /**
     * 侧边栏“我的维修”页面传递的数据
     */
    @Override
    public Bundle buildArguments(Context context) {

        return null;
    }

}
