package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.quavinex.blackhorse.ui.base.BaseFragment;

/**
 * Contract for one side-menu entry: which fragment to open, the arguments it gets, and the view id
 * that identifies the entry.
 */
public interface MenuItem {

    /**
     * 获取菜单对应的 BaseFragment 类
     *
     * @return 菜单的 Fragment
     */
    Class<? extends BaseFragment> getFragmentClass();

    /**
     * 获取构成 BaseFragment 的 Bundle
     *
     * @param context 生成 bundle 所需的 Context
     */
    Bundle buildArguments(Context context);

    /**
     * 获取菜单项的 ID
     *
     * @return menuId 菜单id
     */
    int getMenuId();
}
