package com.quavinex.blackhorse.ui.base;

/**
 * 记住侧边栏（drawer）当前是否打开: the state is DrawerManager's, which the pages read.
 */
public class DrawerStateHolder {

    private static final DrawerStateHolder INSTANCE = new DrawerStateHolder();

    private DrawerStateHolder() {
    }

    public static DrawerStateHolder getInstance() {
        return INSTANCE;
    }

    public void setDrawerOpen(boolean open) {
        DrawerManager.getInstance().setIsOpen(open);
    }
}
