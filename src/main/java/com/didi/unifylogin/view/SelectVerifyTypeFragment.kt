/*
 * Lets the user pick how to verify their identity from a list of types held by the messenger.
 * initTitleBar reads that list, and showVerifyTypes binds it to the recycler view. Each row maps
 * type codes 1, 2 and 3 to an icon and label and hides any other code. Tapping a row sends a
 * tracking event and hands the item to the presenter's onVerifyType, and the problem link opens a
 * help web page. A LoginCallbacks marker is set in onCreate and cleared in onDestroy.
 */
package com.didi.unifylogin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.callback.LoginCallbacks
import com.didi.unifylogin.base.presenter.BasePresenter
import com.didi.unifylogin.base.net.pojo.response.GetVerifyTypesResponse
import com.didi.unifylogin.base.view.AbsLoginBaseFragment
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.presenter.contract.VerifyTypesContract
import com.didi.unifylogin.presenter.VerifyTypesPresenter
import com.didi.unifylogin.utils.LoginState
import com.didi.unifylogin.utils.TrackEvent
import com.didi.unifylogin.utils.LoginWebUtil
import com.didi.unifylogin.view.contract.VerifyOrderView

class SelectVerifyTypeFragment : AbsLoginBaseFragment<BasePresenter>(), VerifyOrderView {

    private var recyclerView: RecyclerView? = null
    private var problemText: TextView? = null

    override fun createPresenter(): BasePresenter {
        // The adapter's click handler casts presenter to VerifyTypesContract, so the presenter
        // made here has to implement it.
        return VerifyTypesPresenter(this, appContext)
    }

    /**
     * Builds a new layout manager and adapter on each call, replacing any list shown before; it
     * does nothing when the view is not yet bound.
     */
    fun showVerifyTypes(verifyTypes: List<GetVerifyTypesResponse.Data>) {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = VerifyTypeAdapter(verifyTypes)
        }
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val contentView = inflater?.inflate(R.layout.login_unify_fragment_select_verify_type, container, false)
        recyclerView = contentView?.findViewById(R.id.rv_verify_type)
        problemText = contentView?.findViewById(R.id.tv_select_verify_type_problem)
        return contentView
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val verifyTypes = messenger.getVerifyTypes()
        // When the messenger has no list, the recycler view stays empty.
        verifyTypes?.apply { showVerifyTypes(this) }
    }

    override fun initKeyboardListener() {
        super.initKeyboardListener()
        problemText?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                TrackEvent("pub_change_number_problem_ck").send()
                LoginWebUtil.showWebView(this@SelectVerifyTypeFragment.hostActivity, "https://s.example/help", null, null, false)
            }
        })
    }

    override fun getLoginState(): LoginState {
        return LoginState.STATE_SELECT_VERIFY_TYPE
    }

    override fun getBgStyle(): FragmentBgStyle {
        return FragmentBgStyle.INFO_STYLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with onDestroy, which sets the marker back to null, so the marker is present only
        // while this fragment exists.
        LoginCallbacks.setMarker(object : LoginCallbacks.Marker {})
    }

    override fun onDestroy() {
        LoginCallbacks.setMarker(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner so rows can use the fragment's appContext and presenter.
     */
    inner class VerifyTypeAdapter(private val items: List<GetVerifyTypesResponse.Data>) : RecyclerView.Adapter<VerifyTypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerifyTypeViewHolder {
            val view = LayoutInflater.from(appContext).inflate(R.layout.login_unify_item_verify_type, parent, false)
            return VerifyTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: VerifyTypeViewHolder, position: Int) {
            when (items[position].type) {
                1 -> {
                    holder.getIconView().setImageResource(R.drawable.login_unify_icon_verify_face)
                    holder.getInfoView().text = appContext.getString(R.string.login_unify_verify_face)
                }
                2 -> {
                    holder.getIconView().setImageResource(R.drawable.login_unify_icon_verify_bank_card)
                    holder.getInfoView().text = appContext.getString(R.string.login_unify_verify_bank_card)
                }
                3 -> {
                    holder.getIconView().setImageResource(R.drawable.login_unify_icon_verify_order)
                    holder.getInfoView().text = appContext.getString(R.string.login_unify_verify_order)
                }
                else -> {
                    // Rows for unknown codes stay in the count but take no space, and their icon
                    // and label are left unset.
                    holder.itemView.visibility = View.GONE
                }
            }
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The event carries the raw type code, and the item at this position goes to
                    // the presenter.
                    TrackEvent("pub_change_number_verify_ck")
                            .add("verify_type", items[position].type).send()
                    (presenter as VerifyTypesContract).onVerifyType(items[position])
                }
            })
        }

        /**
         * Counts hidden rows too, e.g. codes 1, 5, 3 give 3 items with two visible.
         */
        override fun getItemCount(): Int {
            return items.size
        }

    }

    /**
     * Looks up its icon and label once when created, so binding only sets their content.
     */
    inner class VerifyTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_verify_icon)
        private val infoView: TextView = itemView.findViewById(R.id.tv_verify_info)

        fun getIconView(): ImageView {
            return iconView
        }

        fun getInfoView(): TextView {
            return infoView
        }

    }
}
