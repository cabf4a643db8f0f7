/*
 * Shows the one-key login as a panel over a transparent background. The panel slides up on first
 * display and closes on a tap outside it or on its close icon. createView fills the login widgets
 * declared by the parent from the half-screen layout. Subclasses reuse maskLayout and closeView,
 * rebinding them from their own layouts. The title bar is hidden and scrolling is off.
 */
package com.didi.unifylogin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.utils.LoginState

open class OneKeyHalfScreenFragment : OneKeyLoginFragment() {

    protected var maskLayout: RelativeLayout? = null
    protected var closeView: ImageView? = null
    /**
     * Kept per instance and not reset in onDestroyView, so the slide-up plays only once even if
     * the view is rebuilt.
     */
    private var isFirstShow: Boolean = true

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val contentView = inflater?.inflate(R.layout.login_unify_fragment_one_key_half_screen, container, false)

        maskLayout = contentView?.findViewById(R.id.mask_view)
        lawDivider = contentView?.findViewById(R.id.login_home_content_view)
        topInfoView = contentView?.findViewById(R.id.login_top_view)
        closeView = contentView?.findViewById(R.id.half_screen_iv_close)
        preText = contentView?.findViewById(R.id.text_pre_phone)
        vendorText = contentView?.findViewById(R.id.tv_vendor_info)
        contentLayout2 = contentView?.findViewById(R.id.law_layout)
        lawContainer = contentView?.findViewById(R.id.rl_law)
        policyCheckBox = contentView?.findViewById(R.id.cb_law)
        lawTextView2 = contentView?.findViewById(R.id.tv_law)
        tipView = contentView?.findViewById(R.id.law_tip_view)
        lawLayout = contentView?.findViewById(R.id.rl_optional_law)
        lawCheckBox = contentView?.findViewById(R.id.cb_optional_law)
        lawTextView = contentView?.findViewById(R.id.tv_optional_law)
        confirmButton = contentView?.findViewById(R.id.btn_next)
        otherWayLayout = contentView?.findViewById(R.id.login_unify_new_other_way_layout)
        otherPhoneWay = contentView?.findViewById(R.id.login_unify_other_phone_way)
        confirmButton2 = contentView?.findViewById(R.id.login_unify_new_problem_text)
        return contentView
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.visibility = View.GONE
        if (isFirstShow) {
            // Y moves from one full panel height below its place (1f relative to self) to 0, so
            // the panel rises from the bottom edge over 400 ms.
            val transAnim = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
            )
            transAnim.duration = 400
            lawDivider.startAnimation(transAnim)
            isFirstShow = false
        }
    }

    override fun initKeyboardListener() {
        // The parent's listeners are set first; the three below add or replace handlers for these
        // views.
        super.initKeyboardListener()
        maskLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loginActivity.onBackPressed()
            }
        })

        // Gives the panel a click handler so taps inside it are consumed there and do not count as
        // a tap on the mask, which would go back.
        lawDivider?.setOnClickListener(NoOpClickListener)

        closeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loginActivity.onBackPressed()
            }
        })
    }

    /**
     * One shared instance serves every fragment, since it holds no state.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Do nothing
        }

    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_ONE_KEY_HALF_SCREEN
    }

    override fun getBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.TRANSPARENT_STYLE
    }

    override fun isScrollEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
