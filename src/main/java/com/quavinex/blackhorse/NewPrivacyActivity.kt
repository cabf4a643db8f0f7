/*
 * Shows a privacy consent page that the user must answer before going on: back is ignored, the
 * policy links open web pages, and either button stores the choice, finishes this page and starts
 * BlackHorseActivity with the incoming launch extras. onCreate applies top insets and reports a
 * show event. initViews then wires the handlers and, on the first draw, sizes the scrolling policy
 * text to fit the space the other children leave.
 */
package com.quavinex.blackhorse

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.didi.bike.ammox.AmmoxServiceManager
import com.didi.bike.services.ServiceManager
import com.didi.bike.services.storage.StorageService
import com.didi.commoninterfacelib.statusbar.StatusBarUtil
import com.didi.ride.util.PTrackerKt.Performance
import com.didi.ride.util.RideUtil
import com.didi.ride.util.PTrackerKt.endSection
import com.quavinex.blackhorse.baseservice.webview.WebViewService
import com.quavinex.blackhorse.biz.analysis.Analytics
import com.quavinex.blackhorse.ui.base.BaseActivity
import com.quavinex.blackhorse.ui.webview.WebUrls
import com.quavinex.blackhorse.ui.webview.WebViewLauncher
import com.quavinex.blackhorse.utils.log.Logger

class NewPrivacyActivity : BaseActivity() {
    /**
     * These views are looked up lazily with !!, so they must not be read before setContentView,
     * and a missing id throws.
     */
    private val container by lazy { findViewById<LinearLayout>(R.id.container)!! }
    private val privacy_content by lazy { findViewById<TextView>(R.id.privacy_content)!! }
    private val privacy_link by lazy { findViewById<View>(R.id.privacy_link)!! }
    private val privacy_link_child by lazy { findViewById<View>(R.id.privacy_link_child)!! }
    private val privacy_link_rule by lazy { findViewById<View>(R.id.privacy_link_rule)!! }
    private val positive by lazy { findViewById<View>(R.id.positive)!! }
    private val negative by lazy { findViewById<View>(R.id.negative)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_activity)
        StatusBarUtil.setStatusBarStyle(this, true, Color.WHITE)
        // The left padding is captured once and reused for both sides, so repeated inset callbacks
        // don't accumulate; the top padding follows the system inset and the bottom is 0.
        val padding = container.paddingLeft
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
            container.setPadding(padding, insets.systemWindowInsetTop, padding, 0)
            insets
        }
        Analytics.newEvent("bicy_permissionrequest_sw").report(this)
        Logger.info("morning", "key is =bicy_permissionrequest_sw")
        initViews()
    }

    private fun initViews() {

        AmmoxServiceManager.getInstance().setApplication(application)

        container.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener is removed first, so the measurement runs only on the first
                // pre-draw pass.
                container.viewTreeObserver.removeOnPreDrawListener(this)
                // This sums the status bar height, every child's vertical margins, and the heights
                // of all children except the content. Example: container 2000, status bar 60, a
                // 100-high title with 20 margin, content margins 10+10, and 200-high buttons with
                // 30 margin give 60+120+20+230 = 430, so maxHeight is 1570.
                var heightMeasurement = RideUtil.getStatusBarHeight(this@NewPrivacyActivity)
                container.let {
                    for (i in 0 until it.childCount) {
                        it.getChildAt(i).let { childView ->
                            val lp = childView.layoutParams as LinearLayout.LayoutParams
                            var wMeasurement = lp.topMargin + lp.bottomMargin
                            if (childView.id != com.quavinex.blackhorse.passenger.R.id.privacy_content) {
                                wMeasurement += childView.height
                            }
                            heightMeasurement += wMeasurement
                        }
                    }
                }
                privacy_content.movementMethod = ScrollingMovementMethod.getInstance() //设置让其能滚动的核心代码
                privacy_content.maxHeight = container.height - heightMeasurement
                // Returning true lets this frame draw.
                return true
            }

        })
        privacy_link.setOnClickListener {
            openWebPage(WebUrls.getBaichuanUser())
        }
        privacy_link_child.setOnClickListener {
            openWebPage(WebUrls.getBaichuanChild())
        }
        privacy_link_rule.setOnClickListener {
            openWebPage(WebUrls.getBaichuanRule(this))
        }


        positive.setOnClickListener {
            saveAndLaunch(true)
        }
        negative.setOnClickListener {
            // Only the negative button reports a click event, with btn 3.
            Analytics.newEvent("bicy_permissionrequest_ck")
                    .addParam("btn", 3)
                    .report(this)
            saveAndLaunch(false)
        }
    }


    private fun openWebPage(url: String) {
        ServiceManager.getInstance().getService(this, WebViewService::class.java).attachActivity(this)
        WebViewLauncher.openWebView(this, url)
    }

    /**
     * Always sets privacy_page_show and writes isOk as privacy_page_privacy_agreed. It then
     * forwards launch_source, env and clear_order to BlackHorseActivity; each is null when absent
     * from the incoming intent.
     */
    private fun saveAndLaunch(isOk: Boolean) {
        (ServiceManager.getInstance().getService(this@NewPrivacyActivity, StorageService::class.java) as StorageService).let { storage ->
            storage.putBoolean("privacy_page_show", true)
            if (isOk) {
                storage.putBoolean("privacy_page_privacy_agreed", true)
            } else {
                storage.putBoolean("privacy_page_privacy_agreed", false)
            }
        }
        finish()
        val intent = Intent()

        intent.putExtra("launch_source", getIntent().getStringExtra("launch_source"))
        intent.putExtra("env", getIntent().getStringExtra("env"))
        intent.putExtra("clear_order",getIntent().getStringExtra("clear_order"))
        intent.setClass(this@NewPrivacyActivity, BlackHorseActivity::class.java)
        // Zero resources turn off the transition animation to the next screen.
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    /**
     * Because super is not called, back does nothing, and the two buttons are the only way off
     * this page.
     */
    override fun onBackPressed() {
        // 拦截返回键
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Ends the LAUNCH section on every focus gain, not only the first.
        if (hasFocus) endSection(Performance.LAUNCH)
    }
}
