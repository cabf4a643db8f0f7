/*
 * Shows a guide panel for new users on top of the half-screen one-key login. The panel's
 * background image is fetched from a URL that the configured resource adapter supplies. createView
 * binds the inherited login widgets from the guide layout, and initTitleBar starts the image load
 * and reports onShow to the adapter's listener. initKeyboardListener turns off dismiss-by-mask,
 * and the close icon reports onClose before going back. BgImageTarget puts the loaded drawable
 * into the image view and sends a timing event for either success or failure.
 */
package com.didi.unifylogin.view

import android.os.SystemClock
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginConfig
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.LogUtil2
import com.didichuxing.omega.sdk.init.OmegaSDK

class NewUserGuideFragment : OneKeyHalfScreenFragment() {

    private var guideBgView: ImageView? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // Binds the same inherited fields as the half-screen parent, but from the guide layout,
        // and closeView comes from the guide's own close icon.
        val contentView = inflater?.inflate(R.layout.login_unify_fragment_new_user_guide, container, false)
        maskLayout = contentView?.findViewById(R.id.mask_view)
        lawDivider = contentView?.findViewById(R.id.login_home_content_view)
        guideBgView = contentView?.findViewById(R.id.iv_guide_bg)
        closeView = contentView?.findViewById(R.id.iv_guide_close)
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
        // The parent call runs first, hiding the title bar and playing the slide-up animation on
        // first show, before the image request starts.
        super.initTitleBar()
        guideBgView?.apply {
            try {
                // url is null when no adapter is configured; parse() and the Glide call sit inside
                // the try, so an exception from either is printed rather than stopping the screen
                // setup.
                val url = LoginConfig.getResDataAdapter()?.parse()
                // Taken just before the request so the target can report how long the load took,
                // e.g. a start of 10000 ms and a result at 10350 ms gives a time of 350.
                val startTime = SystemClock.elapsedRealtime()
                Glide.with(appContext).load(url).into(BgImageTarget(this, startTime, url, this@NewUserGuideFragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // onShow is sent right after the request starts, not when it finishes, and it is sent
            // even when starting the load threw.
            LogUtil2.log(logTag, "onShow, resDataAdapter: ${LoginConfig.getResDataAdapter()}")
            LoginConfig.getResDataAdapter()?.getListener()?.onShow()
        }
    }

    override fun initKeyboardListener() {
        super.initKeyboardListener()
        // Drops the parent's dismiss-on-tap; the mask stays clickable from that earlier listener,
        // so a tap outside the panel is absorbed and does nothing, leaving the close icon as the
        // way out.
        maskLayout?.setOnClickListener(null)

        closeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogUtil2.log(logTag, "onClose, resDataAdapter: ${LoginConfig.getResDataAdapter()}")
                // The listener hears onClose before the back press leaves the screen.
                LoginConfig.getResDataAdapter()?.getListener()?.onClose()
                loginActivity.onBackPressed()
            }
        }
        )
    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_NEW_USER_GUIDE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Carries the start time and URL of the request so both callbacks can report the same event,
     * with state 1 for success and 0 for failure.
     */
    class BgImageTarget(private val view: ImageView, private val startTime: Long, private val url: String?, private val fragment: NewUserGuideFragment) : CustomTarget<Drawable>() {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // elapsedRealtime is monotonic, so the difference is not affected by wall clock
            // changes.
            val currentTime = SystemClock.elapsedRealtime()
            OmegaSDK.trackEvent("tech_zhunxing_login_bgloading_time", mapOf(
                    "state" to 0,
                    "time" to (currentTime - startTime),
                    "url" to url
            ))
            LogUtil2.log(fragment.logTag, "Glide onLoadFailed, " +
                    "load url: $url, used time: ${currentTime - startTime}")
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            onImageReady(resource, transition)
        }

        /**
         * The drawable is set on the view before the event is sent; the transition argument is not
         * used.
         */
        private fun onImageReady(resource: Drawable, transition: Transition<in Drawable>?) {
            val currentTime = SystemClock.elapsedRealtime()
            view.setImageDrawable(resource)
            OmegaSDK.trackEvent("tech_zhunxing_login_bgloading_time", mapOf(
                    "state" to 1,
                    "time" to (currentTime - startTime),
                    "url" to url
            ))
            LogUtil2.log(fragment.logTag, "Glide onResourceReady, " +
                    "load url: $url, used time: ${currentTime - startTime}")
        }

    }
}
