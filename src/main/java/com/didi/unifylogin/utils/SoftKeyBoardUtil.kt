/*
 * Detects when the soft keyboard is shown or hidden by comparing the visible window frame with the
 * decor view height on every global layout, and passes each change on to the registered listeners.
 * Listeners receive nothing until addOnGlobalLayoutListener is called with an activity, and
 * removeOnGlobalLayoutListener with the same activity detaches it. All state lives in this
 * singleton and is shared across activities: the last known visibility, the current layout
 * listener and the listener list.
 */
package com.didi.unifylogin.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * SoftKeyBoard tools
 *
 */
object SoftKeyBoardUtil {

    const val TAG: String = "SoftKeyBoardUtil"
    /**
     * Starts false and is updated only after the listeners have been told of a change, so repeated
     * layouts with the same result notify no one.
     */
    var visibility = false // 键盘是否展示
    /**
     * Holds only the most recently attached layout listener, and that is the one
     * removeOnGlobalLayoutListener detaches.
     */
    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var softKeyBoardChangeListeners: MutableList<OnSoftKeyBoardChangeListener> = mutableListOf()

    /**
     * 注册监听同时处理展示隐藏事件
     */
    fun addOnGlobalLayoutListener(activity: Activity) {
        val decorView = activity.window.decorView
        // Read once when attaching, so the value stays fixed for the life of this layout listener.
        val navigatorBarHeight = getNavigatorBarHeight(activity)
        LoginLog.write(TAG, "onGlobalLayoutListener, navigatorBarHeight: $navigatorBarHeight")

        onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val screenHeight = decorView.height
                val r = Rect()
                decorView.getWindowVisibleDisplayFrame(r)
                // r.bottom, the bottom edge of the visible frame, is treated as the visible
                // height.
                val newVisibility = calculateVisibility(screenHeight, r.bottom, navigatorBarHeight)
                if (newVisibility == visibility) {
                    LoginLog.write(TAG, "onGlobalLayoutListener, visibility not change")
                    return;
                }
                LoginLog.write(TAG, "onGlobalLayoutListener, screenHeight: $screenHeight")
                LoginLog.write(TAG, "onGlobalLayoutListener, visibleHeight: ${r.bottom}")
                if (newVisibility) {
                    for (softKeyBoardChangeListener in softKeyBoardChangeListeners) {
                        LoginLog.write(TAG, "softKeyBoardChangeListeners keyBoardShow: ${softKeyBoardChangeListener.hashCode()}")
                        softKeyBoardChangeListener.keyBoardShow(r.bottom)
                    }
                } else {
                    for (softKeyBoardChangeListener in softKeyBoardChangeListeners) {
                        LoginLog.write(TAG, "softKeyBoardChangeListeners keyBoardHide: ${softKeyBoardChangeListener.hashCode()}")
                        softKeyBoardChangeListener.keyBoardHide()
                    }
                }
                visibility = newVisibility
            }
        }
        decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * 注销监听
     */
    fun removeOnGlobalLayoutListener(activity: Activity) {
        onGlobalLayoutListener?.let {
            val decorView = activity.window.decorView
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    /**
     * 注册键盘状态监听
     */
    fun registerKeyboardListener(softKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
        LoginLog.write(TAG, "registerKeyboardListener: ${softKeyBoardChangeListener.hashCode()}")
        // Duplicates are allowed, so a listener added twice is called twice per change until it is
        // removed twice.
        softKeyBoardChangeListeners.add(softKeyBoardChangeListener)
    }

    /**
     * 注销监听
     */
    fun unRegisterKeyboardListener(softKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
        LoginLog.write(TAG, "unRegisterKeyboardListener: ${softKeyBoardChangeListener.hashCode()}")
        softKeyBoardChangeListeners.remove(softKeyBoardChangeListener)
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(visibleHeight: Int)
        fun keyBoardHide()
    }

    /**
     * 获取navigatorBarHeight
     */
    private fun getNavigatorBarHeight(activity: Activity): Int {
        val resourceId: Int =
            activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return activity.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 计算键盘是否展示
     */
    internal fun calculateVisibility(
        screenHeight: Int,
        visibleHeight: Int,
        navigatorBarHeight: Int
    ): Boolean {
        // Example: with a screen of 2000 and a navigation bar of 120, a visible bottom of 2000 or
        // 1880 means hidden, and 1200 means shown. Any other mismatch also counts as shown.
        if (screenHeight == visibleHeight) return false
        if ((screenHeight - navigatorBarHeight) == visibleHeight) return false
        return true
    }
}
