/*
 * Full-screen dialog that shows an already built View held in contentView. onCreateView moves that
 * view out of any earlier parent into the root of common_full_dialog_layout, or dismisses the
 * dialog at once when there is none. onStart stretches the window over the whole screen, into the
 * cutout on API 28 and up, and behind a transparent status bar. It takes the dim amount, the light
 * status bar icons and whether the dialog can be cancelled from config when that is set. show and
 * dismiss are both posted to a main-looper handler that first drops anything still pending, so
 * only the latest request runs.
 */
package com.didi.sdk.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.didi.sdk.base.privatelib.R
import com.didi.sdk.util.HandlerUtils

/**
 * 增加了一些适配的全面弹起对话框
 */
class FullDialogFragment : DialogFragment() {
    companion object

    private var contentView: View? = null
    private var args: Bundle? = null
    private var config: FullDialogConfig? = null
    /**
     * Main-looper handler, so the posted show and dismiss work always runs on the main thread,
     * after the current call returns.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * With no config, onStart uses a dim of 0, leaves cancelable as it is and does not request
     * light status bar icons.
     */
    class FullDialogConfig {
        // 背景遮罩透明度（0-1）
        val dimAmount = 0.0f

        // 状态栏是否亮色模式
        val isLightStatusBar = true

        // 背景是否可点击取消
        val isCancelable = true
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            val attributes = it.attributes
            //1. 背景铺满整个屏幕
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            // On API 28 and up, the window may extend into the display cutout along the short
            // edges.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    attributes.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            it.attributes = attributes
            //2. 背景透明度0
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dim falls back to 0 when no config is set.
            it.setDimAmount(config?.dimAmount ?: 0f)
            //3. 铺满整个屏幕，状态栏透明
            val decorView = it.decorView
            // This assignment replaces any earlier flags, letting content lay out under the status
            // bar; the light-icon flag is then added on top with or.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 状态栏亮色模式
                if (config?.isLightStatusBar == true) {
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            // This flag lets the window draw behind the system bars so the status bar area stays
            // transparent.
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        config?.let {
            dialog?.setCancelable(it.isCancelable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        args = arguments
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // With a null parent, the layout_ attributes of the root are not turned into layout
        // params.
        val contextInflater = LayoutInflater.from(context)
        val root =
            contextInflater.inflate(R.layout.common_full_dialog_layout, null, false) as ViewGroup
        val contentView = contentView
        if (contentView != null) {
            // A view may have only one parent, and addView throws if it still has one, so it is
            // detached first; removeAllViews clears whatever the layout itself declares.
            val parent = contentView.parent as? ViewGroup
            parent?.removeView(contentView)
            root.removeAllViews()
            root.addView(contentView)
        } else {
            // 没有内容时直接关闭
            HandlerUtils.post(Runnable { dismiss() })
        }
        return root
    }

    override fun show(manager: FragmentManager, tag: String?) {
        var dialogTag = tag
        // An empty or null tag becomes "__didi_dialog" for the add below.
        if (TextUtils.isEmpty(dialogTag)) {
            dialogTag = "__didi_dialog"
        }
        // Drops any pending show or dismiss, so two quick calls result in a single action.
        handler.removeCallbacksAndMessages(null)
        handler.post(Runnable {
            if (manager.isDestroyed) {
                return@Runnable
            }
            // The lookup uses the caller's tag as given, while the add uses dialogTag. If this
            // instance is already there nothing happens; another dialog under that tag is
            // dismissed first.
            val old: Fragment? = manager.findFragmentByTag(tag)
            if (old === this) {
                return@Runnable
            } else if (old is DialogFragment) {
                old.dismissAllowingStateLoss()
            }
            manager.beginTransaction().apply {
                this.setCustomAnimations(R.anim.wt_anim_fragment_enter, R.anim.wt_anim_fragment_exit)
                add(this@FullDialogFragment, dialogTag)
            }.commitAllowingStateLoss()
        })
    }

    /**
     * Also cancels a pending show. The real dismissal is posted, and any exception it throws is
     * swallowed.
     */
    override fun dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null)
        handler.post(Runnable {
            try {
                super.dismissAllowingStateLoss()
            } catch (throwable: Exception) {
            }
        })
    }

    /**
     * Routed through the posted path so dismiss and show stay in call order.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

}
