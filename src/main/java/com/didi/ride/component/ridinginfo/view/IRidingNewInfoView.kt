package com.didi.ride.component.ridinginfo.view

import com.didi.onecar.base.IView
import com.didi.ride.biz.data.resp.RideCardTip

/**
 * Ride-in-progress header; each update method switches which of the time, cost and countdown views
 * is visible.
 */
interface IRidingNewInfoView : IView {

    /**
     * 更新共享单车骑行时间/费用
     *
     * @param cost 骑行费用
     * @param chronometerBase 骑行时间
     */
    fun updateBHRidingInfo(cost: String, chronometerBase: Long)

    /**
     * 更新换电玩车骑行时间/费用
     *
     * @param cost 骑行费用
     * @param minute 骑行时间
     */
    fun updateHTWRidingInfo(cost: String, minute: String)

    /**
     * 更新共享滑板车计时倒计时
     *
     * @param countDownTime 倒计时时间 string
     */
    fun updateCountDownTime(countDownTime: String)

    /**
     * 达到最高计费时长，显示正在充电状态中
     *
     * @param charging 充电中文案
     */
    fun setRidingChargingSoon(charging: String)

    /**
     * 展示骑行顶部促销融合卡片
     */
    fun updatePromoteLayout(cardTip: RideCardTip)

    /**
     * Holds the latest listener only; a later call replaces the earlier one.
     */
    fun setRidingInfoViewClickListener(listener: RidingInfoViewClickListener)

    /**
     * Callbacks for taps on the promotion tip and the question icon.
     */
    interface RidingInfoViewClickListener {
        /**
         * 点击购卡
         * @param url h5Url
         * @param cardType 卡片类型
         */
        fun onBuyCardClick(url: String?,cardType: Int)

        /**
         * 点击"？"
         */
        fun onQuestionClick()
    }

}
