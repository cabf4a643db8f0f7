/*
 * Wraps a single int mode, where 0 stands for automatic and 1 for manual pass navigation, going by
 * the constant names.
 */
package com.didi.common.navigation.data;

public class PassNaviMode {
    public static  int MODE_AUTO_PASS_NAVI = 0;
    public static int MODE_MANUAL_PASS_NAVI = 1;
    private int mPassNaviMode = MODE_AUTO_PASS_NAVI;

    /**
     * Stores any int without checking it against the two modes.
     */
    public PassNaviMode(int passNaviMode){
        mPassNaviMode = passNaviMode;
    }

    public int getmPassNaviMode() {
        return mPassNaviMode;
    }
    public void setmPassNaviMode(int passNaviMode) {
        this.mPassNaviMode = passNaviMode;
    }
}
