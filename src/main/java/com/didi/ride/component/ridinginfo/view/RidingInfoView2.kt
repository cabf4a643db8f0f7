/*
 * Defines the contract between the riding info presenter and its card view: display calls flow
 * from presenter to view, and click events flow back through Listener.
 */
package com.didi.ride.component.ridinginfo.view

import com.didi.onecar.base.ComponentView
import com.didi.ride.biz.data.resp.RideCardTip

interface RidingInfoView2 : ComponentView {

    fun setListener(listener: Listener)

    fun showRideCardTip(rideCardTip: RideCardTip)

    /**
     * minutes is shown as given in place of a running timer.
     */
    fun showCostAndMinutes(realCost: String, minutes: String)

    /**
     * 显示实时的计费信息（自助车）
     */
    fun showRealTimeCost(realCost: String, base: Long)

    /**
     * 显示倒计时信息
     */
    fun showCountDown(time: String)

    fun showLargeCountDown(text: String)

    interface Listener {
        fun onQuestionClick()

        fun onTipClick(url: String, type: Int)
    }
}
