/*
 * Reuses the one-key login screen to bind a phone number to a third-party login. It relabels the
 * title, subtitle and buttons, marks the messenger as a bind with the bind scene, and empties the
 * agreement text. The confirm button calls autoLogin directly, and the other-phone link switches
 * the presenter to the bind-third-phone state.
 */
package com.didi.unifylogin.view

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.presenter.contract.LoginPresenter
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.TrackEvent

class OneKeyBindFragment : OneKeyLoginFragment() {

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View {
        val contentView = super.createView(inflater, container)
        return contentView
    }

    override fun initTitleBar() {
        super.initTitleBar()
        topInfoView.setLogoShow(false)
        topInfoView.setTitle(appContext.getString(R.string.login_unify_one_key_bind_title))
        topInfoView.setTitleStyle(appContext, 3, 30f)

        topInfoView.setSubTitle(appContext.getString(R.string.login_unify_one_key_bind_subtitle))
        // Shows the other-way row but hides its second entry, leaving only the other-phone link.
        otherWayLayout?.visibility = View.VISIBLE
        confirmButton2.visibility = View.GONE
        otherPhoneWay.text = appContext.getString(R.string.login_unify_one_key_bind_other_phone)
        setButtonText(appContext.getString(R.string.login_unify_one_key_bind_btn_text))
        messenger?.setOneKeyBind(true)

        // The scene must be SCENE_THIRD_ONE_BIND_LOGIN before autoLogin runs from the confirm
        // button, so the request is sent as a bind.
        messenger.setScene(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN)
    }

    override fun setLawText(lawText: SpannableStringBuilder?) {
        // Clears the builder in place, so super always receives an empty one and the caller's
        // builder is emptied too; a null argument passes through as null.
        lawText?.apply { clear() }
        super.setLawText(lawText)
    }

    override fun initKeyboardListener() {
        // The parent's listeners are installed first so the two set below replace them.
        super.initKeyboardListener()
        otherPhoneWay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The presenter must be a LoginPresenter or the cast throws; the new state moves
                // the flow to entering another phone number.
                TrackEvent("pub_authorized_login_bind_othernumber_ck").send()
                (presenter as LoginPresenter).applyState(LoginState.STATE_BIND_THIRD_PHONE)
            }
        })

        // This replaces the parent's confirm listener. The policy state is only recorded for
        // tracking and does not block autoLogin.
        confirmButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                TrackEvent("pub_authorized_login_oauth_ck")
                        .add("policy_state", if (isLawChecked) "1" else "0").send()
                (presenter as LoginPresenter).autoLogin()
            }
        })
    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_THIRD_ONE_KEY_BIND
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
