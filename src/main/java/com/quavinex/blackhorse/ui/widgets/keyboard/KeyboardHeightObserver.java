package com.quavinex.blackhorse.ui.widgets.keyboard;

/**
 * 软键盘高度观察者
 */
public interface KeyboardHeightObserver {
    /**
     * 键盘变化回调
     *
     * @param height      键盘高度
     * @param orientation 横竖屏
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
