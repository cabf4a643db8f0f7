/*
 * Base for dialogs that sit at the bottom of the screen. onCreate picks a no-title dialog theme.
 * onCreateView makes the window transparent, sets the bottom-popup animation and inflates a shared
 * frame with a close button and a content container, which the subclass fills through
 * createContent. onStart then sizes the window with getDialogWidth and getDialogHeight (by default
 * full screen width and wrap content), pins it to the bottom and dims what is behind it.
 * Subclasses may also override maxHeight.
 */
package com.didi.sdk.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.getOrDefault
import com.didi.sdk.view.BaseDialogFragment
import com.didi.sdk.view.MaxHeightRelativeLayout

/**
 * 底部弹起的对话框基类
 */
abstract class BottomPopupDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.attributes.windowAnimations = R.style.Animation_Dialog_BottomPopup
            }
        }
        return createContentView(inflater, container)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val activity = activity!!
        val window = dialog.window!!
        val dm = DisplayMetrics()
        // The display metrics are passed to the size hooks so that subclasses can size the dialog
        // against the screen.
        activity.windowManager.defaultDisplay.getMetrics(dm)
        window.setLayout(getDialogWidth(dm), getDialogHeight(dm))
        val attributes = window.attributes
        attributes.dimAmount = 0.4f // 透明度
        attributes.gravity = Gravity.BOTTOM
        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = attributes
    }

    protected open fun getDialogWidth(dm: DisplayMetrics): Int = dm.widthPixels
    protected open fun getDialogHeight(dm: DisplayMetrics): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * A null tag is replaced through getOrDefault with a fixed tag, so dialogs of this type share
     * one tag unless the caller names one.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(
            manager,
            tag.getOrDefault("__bottom_popup_DialogFragment")
        )
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root =
            inflater.inflate(
                R.layout.bottom_popup_dialog_layout,
                container,
                false
            ) as MaxHeightRelativeLayout
        // The subclass value of maxHeight is read once, when the content view is built.
        root.maxHeight = maxHeight
        val contentContainer =
            root.findViewById<ViewGroup>(R.id.content_container)
        root.findViewById<View>(R.id.btn_close)
            .setOnClickListener { dismiss() }

        val contentView = createContent(inflater, contentContainer)
        // createContent may inflate straight into the container and return the container itself;
        // adding it to itself would fail, so only a separate view is added.
        if (contentView != contentContainer) {
            contentContainer.addView(contentView)
        }
        return root
    }

    /**
     * 创建内容布局
     */
    protected abstract fun createContent(inflater: LayoutInflater, root: ViewGroup): View

    protected open val maxHeight: Int = 0
}
