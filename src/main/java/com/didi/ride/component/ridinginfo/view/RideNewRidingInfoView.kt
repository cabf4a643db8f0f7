/*
 * Drives one inflated in-ride panel that switches between three display modes: a live chronometer
 * with cost, a fixed minute text with cost, and a countdown or charging text shown alone. Each
 * update method makes the root view visible and then toggles the child views, so the most recent
 * call decides the mode. The promotion tip is handled separately from these modes. Taps on the tip
 * or the question icon go to the listener set through setRidingInfoViewClickListener, and taps
 * before that are ignored.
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

class RideNewRidingInfoView(val context: Context) : IRidingNewInfoView {

    private val mRootView: View
    private var ridingCountdown: TextView
    private var ridingPromotionTv: TextView
    private var ridingTimeTv: Chronometer
    private var ridingTimeUnit: TextView
    private var ridingCostLayout: View
    private var ridingCostTv: TextView
    private var ridingQuestion: ImageView

    private var mListener: IRidingNewInfoView.RidingInfoViewClickListener? = null

    /**
     * Shared buffer passed to TimeUtils.formatDuration on every chronometer tick.
     */
    private val mRecycled = StringBuilder()

    init {
        // Inflated with a null parent and not attached; the host adds the view returned by
        // getView.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_riding_new_info_view, null, false)

        ridingCountdown = mRootView.findViewById(R.id.riding_count_down)
        ridingPromotionTv = mRootView.findViewById(R.id.riding_tip)
        ridingTimeTv = mRootView.findViewById(R.id.riding_time)
        ridingTimeUnit = mRootView.findViewById(R.id.riding_time_unit)
        ridingCostLayout = mRootView.findViewById(R.id.riding_cost_layout)
        ridingCostTv = mRootView.findViewById(R.id.riding_cost)
        ridingQuestion = mRootView.findViewById(R.id.riding_question)


        // mListener is read at click time, so a listener registered after construction still
        // receives the tap.
        ridingQuestion.setOnClickListener {
            mListener?.onQuestionClick()
        }
    }

    override fun updateBHRidingInfo(cost: String, chronometerBase: Long) {
        mRootView.visibility = View.VISIBLE

        ridingCostLayout.visibility = View.VISIBLE
        ridingTimeTv.visibility = View.VISIBLE

        ridingCountdown.visibility = View.GONE
        ridingTimeUnit.visibility = View.GONE

        ridingCostTv.text = cost

        // Stopping before rebasing lets repeated calls move the base and restart ticking without
        // leftover state from an earlier run.
        ridingTimeTv.stop()
        // The value is used as an elapsedRealtime base in milliseconds.
        ridingTimeTv.base = chronometerBase
        ridingTimeTv.start()
        ridingTimeTv.setOnChronometerTickListener { chronometer ->
            val curTime = SystemClock.elapsedRealtime()
            // Integer division drops the fraction: with a base 65 500 ms before now, seconds is
            // 65.
            val seconds = (curTime - chronometer.getBase()) / 1000
            val time = TimeUtils.formatDuration(mRecycled, seconds, 2)
            chronometer.text = time
        }
    }

    override fun updateHTWRidingInfo(cost: String, minute: String) {
        mRootView.visibility = View.VISIBLE

        ridingCostLayout.visibility = View.VISIBLE
        // The unit label shows only when there is a minute value.
        ridingTimeUnit.visibility = if (!TextUtils.isEmpty(minute)) View.VISIBLE else View.GONE

        ridingCountdown.visibility = View.GONE
        ridingTimeTv.visibility = View.VISIBLE
        // Stopped because this mode shows fixed text; a running chronometer from
        // updateBHRidingInfo would keep ticking and its listener would overwrite the minute text.
        ridingTimeTv.stop()

        ridingCostTv.text = cost

        ridingTimeTv.text = minute
    }

    override fun updateCountDownTime(time: String) {
        mRootView.visibility = View.VISIBLE

        ridingTimeTv.stop()
        ridingTimeTv.visibility = View.GONE
        ridingTimeUnit.visibility = View.GONE
        ridingCostLayout.visibility = View.GONE

        ridingCountdown.visibility = View.VISIBLE
        // Reset to 12 on every call because setRidingChargingSoon enlarges this same view to 18
        // after calling here.
        ridingCountdown.setTextSize(12f)
        ridingCountdown.text = time

    }

    override fun setRidingChargingSoon(charging: String) {
        // Reuses the countdown mode, then enlarges the text; the order matters because
        // updateCountDownTime sets the size back to 12.
        updateCountDownTime(charging)
        ridingCountdown.setTextSize(18f)
    }

    override fun updatePromoteLayout(cardTip: RideCardTip) {
        // Any showCard other than 1 hides only the tip and leaves the root view's visibility as it
        // was.
        if (cardTip.showCard != 1) {
            ridingPromotionTv.visibility = View.GONE
            return
        }
        mRootView.visibility = View.VISIBLE
        // isNoCard picks one pair: card content with jumpURL, or no-card text with noCardUrl.
        val cardTitle = if (!cardTip.isNoCard) cardTip.content else cardTip.noCardText
        val cardUrl = if (!cardTip.isNoCard) cardTip.jumpURL else cardTip.noCardUrl

        if (!TextUtils.isEmpty(cardTitle)) {
            ridingPromotionTv.visibility = View.VISIBLE
            ridingPromotionTv.text = cardTitle
            // A click handler is attached only when the chosen URL is non-null and non-empty; it
            // forwards that URL with the card type.
            cardUrl?.let {
                if (!TextUtils.isEmpty(it)) {
                    ridingPromotionTv.visibility = View.VISIBLE
                    ridingPromotionTv.setOnClickListener {
                        mListener?.onBuyCardClick(cardUrl, cardTip.type)
                    }
                }
            }
        } else {
            ridingPromotionTv.visibility = View.GONE
        }
    }

    override fun setRidingInfoViewClickListener(listener: IRidingNewInfoView.RidingInfoViewClickListener) {
        mListener = listener
    }

    override fun getView(): View {
        return mRootView
    }


}
