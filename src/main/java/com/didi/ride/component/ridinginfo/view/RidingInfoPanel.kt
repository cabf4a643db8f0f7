/*
 * Implements the riding info card as one inflated layout with three display modes that share its
 * widgets: a running chronometer with cost, a fixed minutes value with cost, and a countdown text
 * that hides both. Each show method sets the visibility of the sections it switches, so the last
 * call decides what is shown. Question icon and tip clicks are forwarded to the listener set
 * through setListener. A click is dropped while no listener is set.
 */
package com.didi.ride.component.ridinginfo.view

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import com.didi.bike.utils.TimeUtils
import com.didi.ride.R
import com.didi.ride.biz.data.resp.RideCardTip

/**
 * 自助车-计时计费卡片
 */
class RidingInfoPanel(val context: Context) : RidingInfoView2 {

    private var listener: RidingInfoView2.Listener? = null
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.ride_riding_new_info_view, null, false)
    private val countDownText = rootView.findViewById<TextView>(R.id.riding_count_down)!!

    private val tipText = rootView.findViewById<TextView>(R.id.riding_tip)!!

    // 骑行时间
    private val timeChronometer = rootView.findViewById<Chronometer>(R.id.riding_time)!!
    // 骑行时间的单位
    private val timeUnitText = rootView.findViewById<TextView>(R.id.riding_time_unit)!!

    // 骑行费用
    private val costLayout = rootView.findViewById<View>(R.id.riding_cost_layout)
    private val costText = rootView.findViewById<TextView>(R.id.riding_cost)
    private val questionIcon = rootView.findViewById<ImageView>(R.id.riding_question)!!
    /**
     * Reused by every chronometer tick to format the duration without allocating a new builder.
     */
    private val timeBuilder = StringBuilder()

    init {
        questionIcon.setOnClickListener {
            listener?.onQuestionClick()
        }
    }

    /**
     * base is an elapsedRealtime value. The tick listener replaces the chronometer's own text with
     * the seconds since base, formatted by TimeUtils. For example, a base of now minus 125000
     * gives duration 125. The chronometer is stopped before the base changes and then restarted.
     */
    override fun showRealTimeCost(realCost: String, base: Long) {
        rootView.visibility = View.VISIBLE
        costLayout.visibility = View.VISIBLE
        timeChronometer.visibility = View.VISIBLE
        countDownText.visibility = View.GONE
        timeUnitText.visibility = View.GONE
        costText.text = realCost
        timeChronometer.stop()
        timeChronometer.base = base
        timeChronometer.start()
        timeChronometer.onChronometerTickListener = Chronometer.OnChronometerTickListener {
            val now = SystemClock.elapsedRealtime()
            val duration = (now - it.base) / 1000
            it.text = TimeUtils.formatDuration(timeBuilder, duration, 2)
        }
    }

    /**
     * Stops the chronometer so that its ticks do not overwrite the minutes text written into it.
     * The unit label shows only when minutes is non-empty.
     */
    override fun showCostAndMinutes(realCost: String, minutes: String) {
        rootView.visibility = View.VISIBLE
        costLayout.visibility = View.VISIBLE
        timeUnitText.visibility = if (TextUtils.isEmpty(minutes)) View.GONE else View.VISIBLE
        countDownText.visibility = View.GONE
        timeChronometer.visibility = View.VISIBLE
        timeChronometer.stop()
        costText.text = realCost
        timeChronometer.text = minutes
    }

    /**
     * Hides the chronometer and the cost and resets the text size to 12, so a previous large
     * countdown does not carry over.
     */
    override fun showCountDown(time: String) {
        rootView.visibility = View.VISIBLE
        timeChronometer.stop()
        timeChronometer.visibility = View.GONE
        timeUnitText.visibility = View.GONE
        costLayout.visibility = View.GONE
        countDownText.visibility = View.VISIBLE
        countDownText.textSize = 12f
        countDownText.text = time
    }

    /**
     * The size must be set after showCountDown, because that call resets it to 12.
     */
    override fun showLargeCountDown(text: String) {
        showCountDown(text)
        countDownText.textSize = 18f
    }

    /**
     * Only showCard equal to 1 shows a tip. Discount-type tips take the noCard text and URL, and
     * others take content and jumpURL. Empty content hides the line. A click handler is attached
     * only when the URL is non-empty.
     */
    override fun showRideCardTip(rideCardTip: RideCardTip) {
        if (rideCardTip.showCard != 1) {
            tipText.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE
        val content = if (rideCardTip.isDiscountType()) rideCardTip.noCardText else rideCardTip.content
        val url = if (rideCardTip.isDiscountType()) rideCardTip.noCardUrl else rideCardTip.jumpURL
        if (!TextUtils.isEmpty(content)) {
            tipText.visibility = View.VISIBLE
            tipText.text = content
            if (!TextUtils.isEmpty(url)) {
                tipText.visibility = View.VISIBLE
                tipText.setOnClickListener {
                    listener?.onTipClick(url, rideCardTip.type)
                }
            }
        } else {
            tipText.visibility = View.GONE
        }
    }

    override fun setListener(listener: RidingInfoView2.Listener) {
        this.listener = listener
    }

    override fun getView(): View {
        return rootView
    }
}
