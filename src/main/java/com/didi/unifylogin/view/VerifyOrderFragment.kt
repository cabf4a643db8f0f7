/*
 * Runs the login step where the user confirms two order numbers from a stated 90-day window.
 * createView stores the child views in fields, and the later init methods read them, so they rely
 * on it having run first. The confirm button is enabled only while both inputs hold text. A tap
 * sends a tracking event and passes both strings to the presenter's verifyOrder. When the
 * presenter calls showError, the message appears and the second input gets an error border, which
 * the next edit of that input clears.
 */
package com.didi.unifylogin.view

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.base.view.BaseViewUtil
import com.didi.unifylogin.presenter.VerifyOrderPresenter
import com.didi.unifylogin.presenter.contract.VerifyOrderContract
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.TrackEvent
import com.didi.unifylogin.utils.LoginWebUtil
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher
import com.didi.unifylogin.view.contract.VerifyOrderView2
import java.util.Calendar

/**
 * 订单验证
 */
class VerifyOrderFragment : AbsLoginBaseFragment<VerifyOrderContract>(), VerifyOrderView2 {

    /**
     * The base class gets its presenter from here, and this fragment is passed as the view the
     * presenter reports back to.
     */
    protected override fun createPresenter(): VerifyOrderContract {
        return VerifyOrderPresenter(this, appContext)
    }

    private var orderOneInput: EditText? = null
    private var orderTwoInput: EditText? = null

    private var orderOneText: TextView? = null
    private var orderTwoText: TextView? = null

    private var orderTwoBorder: LinearLayout? = null
    private var errorText: TextView? = null

    private var getOrderText: TextView? = null


    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // If the inflater is null, rootView is null and every field below stays null, which is why
        // the rest of the class uses safe calls on them.
        val rootView = inflater?.inflate(R.layout.login_unify_fragment_verify_order, container, false)
        // topInfoView and confirmButton are inherited fields, and this screen fills them from its
        // own layout.
        topInfoView = rootView?.findViewById(R.id.v_top_info)

        orderOneText = rootView?.findViewById(R.id.tv_order_one)
        orderOneInput = rootView?.findViewById(R.id.et_order_one)

        orderTwoText = rootView?.findViewById(R.id.tv_order_two)
        orderTwoInput = rootView?.findViewById(R.id.et_order_two)
        orderTwoBorder = rootView?.findViewById(R.id.ll_order_two_border)

        errorText = rootView?.findViewById(R.id.tv_error)

        confirmButton = rootView?.findViewById(R.id.btn_confirm)


        getOrderText = rootView?.findViewById(R.id.tv_get_order)

        return rootView
    }

    override fun initTitleBar() {
        super.initTitleBar()

        val calendar = Calendar.getInstance()
        // Calendar months start at zero, so one is added to get a calendar month number.
        val endDate = String.format(resources.getString(R.string.login_unify_verify_order_time_format),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))

        //开始日期为90天前
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 90)

        val startDate = String.format(resources.getString(R.string.login_unify_verify_order_time_format),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))

        // The subtitle receives the start date first and the end date second, in that order.
        val subTitle = String.format(resources.getString(R.string.login_unify_verify_order_subtitle), startDate, endDate)
        setTopSubTitle(subTitle)

        orderOneText?.apply {
            // Both labels come from the same format string, differing only in the number 1 or 2.
            text = String.format(this@VerifyOrderFragment.resources.getString(R.string.login_unify_verify_order_order_number), 1)
        }

        orderTwoText?.apply {
            text = String.format(this@VerifyOrderFragment.resources.getString(R.string.login_unify_verify_order_order_number), 2)
        }


        getOrderText?.apply {
            val ssb = SpannableStringBuilder()
            //解释用途
            val explainPurpose = resources.getString(R.string.login_unify_verify_order_explain_purpose)
            ssb.append(explainPurpose)
            //如何获取
            val howToGetOrder = resources.getString(R.string.login_unify_verify_order_how_to_get_order)
            ssb.append(howToGetOrder)

            // Only the text after the purpose text is colored, from explainPurpose.length to the
            // end, so the explanation stays plain.
            ssb.setSpan(ForegroundColorSpan(BaseViewUtil.getThemeColor(activity, R.attr.login_unify_color_basic_theme)),
                    explainPurpose.length, ssb.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The click span covers the same range as the color, so only the how-to part responds
            // to taps.
            ssb.setSpan(ExplainClickSpan(this, this@VerifyOrderFragment),
                    explainPurpose.length, ssb.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // A ClickableSpan receives taps only when the TextView has a movement method such as
            // this one.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.parseColor("#00000000")
            text = ssb
        }
    }

    override fun initKeyboardListener() {
        super.initKeyboardListener()
        orderOneInput?.apply {
            addTextChangedListener(object : LoginTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    updateNextButtonState()
                }
            })
        }
        orderTwoInput?.apply {
            addTextChangedListener(object : LoginTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Only the second input clears the error, because showError marks only the
                    // second input's border. INVISIBLE keeps the message's space, so the layout
                    // does not shift.
                    if (errorText?.visibility == View.VISIBLE) {
                        errorText?.visibility = View.INVISIBLE
                        orderTwoBorder?.apply {
                            setBackgroundResource(R.drawable.login_unify_edit_layout_bg)
                        }
                    }
                    updateNextButtonState()
                }
            })
        }
        confirmButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The tracking event is sent before verification starts, so it counts taps
                // whatever the result.
                TrackEvent("pub_login_confirm_ck").send()
                (presenter as VerifyOrderContract)
                        .verifyOrder(orderOneInput?.text.toString(), orderTwoInput?.text.toString())
            }

        })
    }

    private fun updateNextButtonState() {
        // The button is enabled only when both inputs are non-empty.
        val bothInputsFilled = (orderOneInput?.text.toString().isNotEmpty() && orderTwoInput?.text.toString().isNotEmpty())
        confirmButton.isEnabled = bothInputsFilled
    }

    /**
     * The error view and the second border change together, and the second input's watcher undoes
     * both together.
     */
    override fun showError(errorMsg: String) {
        errorText?.apply {
            visibility = View.VISIBLE
            text = errorMsg
            orderTwoBorder?.apply {
                setBackgroundResource(R.drawable.login_unify_edit_error_layout_bg)
            }
        }
    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_MERCHANT_VERIFY
    }

    override fun getBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.LOGIN_STYLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ExplainClickSpan(private val view: TextView, private val fragment: VerifyOrderFragment) : ClickableSpan() {
        /**
         * The web page opens on the fragment's host activity, not on the tapped widget.
         */
        override fun onClick(widget: View) {
            val url = "https://short.example/r8ALdB"
            LoginWebUtil.showWebView(fragment.hostActivity, url, null, null, false)
        }

        override fun updateDrawState(ds: TextPaint) {
            // This does not call the superclass, so the link color and underline are not applied.
            // The color comes from the ForegroundColorSpan instead.
            ds.isUnderlineText = false
        }
    }

}
